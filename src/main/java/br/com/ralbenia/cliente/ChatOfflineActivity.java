package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import br.com.ralbenia.cliente.entity.PostChatOfflineEntity;
import br.com.ralbenia.cliente.entity.PostChatOfflineRespEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Form for an offline message to a channel. All four fields are required before sending.
 */
public class ChatOfflineActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {

    private EditTextCustom edtNome;
    private EditTextCustom edtContato;
    private EditTextCustom edtSolicitacao;
    private EditTextCustom edtMensagem;
    private long mCanalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_offline, "");

        // Verifica se o login e valido.
        if (!this.mGlobals.validaLogin()) {
            // Brings you to the login
            NavigationDrawerFragment.onClickSair(this.mGlobals, this, true);
            return;
        }

        // The channel id defaults to 0 when the caller passes none.
        this.mCanalId = this.getIntent().getLongExtra("idCanal", 0);

        this.edtNome = (EditTextCustom) findViewById(R.id.edt_nome);
        this.edtContato = (EditTextCustom) findViewById(R.id.edt_contato);
        this.edtSolicitacao = (EditTextCustom) findViewById(R.id.edt_solicitacao);
        this.edtMensagem = (EditTextCustom) findViewById(R.id.edt_mensagem);
        final Button btnEnviar = (Button) findViewById(R.id.enviar);
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Envia a mensagem.
                ChatOfflineActivity.this.onClickEnvio();
            }
        });
    }

    /**
     * ********************** Activity LifeCycle calls **********************
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so a name typed by the user is replaced by the login name whenever
        // one exists.
        this.init();
    }

    private void init() {
        // Checks everything for null, unlike ChatActivity, so a missing login leaves the field
        // empty.
        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
            this.edtNome.setText(!TextUtils.isEmpty(Globals.mLogin.Data.get(0).nome) ? Globals.mLogin.Data.get(0).nome : "");
        }
    }

    /**
     * Checks run in the order name, contact, request type, message. Only the first missing field
     * is reported.
     */
    protected void onClickEnvio() {
        // Obtem o tipo de solicitacao.
        final String solicitacao = this.edtSolicitacao.getText();
        // Obtem a mensagem.
        final String mensagem = this.edtMensagem.getText();
        // Obtem o nome do usuario.
        final String nome = this.edtNome.getText();
        // Obtem o telefone ou e-mail de contato.
        final String contato = this.edtContato.getText();
        // Valida se o nome foi informado.
        if (!TextUtils.isEmpty(nome)) {
            // Valida se o contato foi informado.
            if (!TextUtils.isEmpty(contato)) {
                // Valida se o tipo de solicitacao foi informado.
                if (!TextUtils.isEmpty(solicitacao)) {
                    // Valida se a mensagem foi informada.
                    if (!TextUtils.isEmpty(mensagem)) {
                        // Mostra a progressao.
                        this.mGlobals.openProgressDialog(this, null, this.getString(R.string.wait));
                        // Cria o objeto de postagem do chat offline.
                        final PostChatOfflineEntity postChatOffline = new PostChatOfflineEntity(Globals.hashLogin, this.mCanalId, solicitacao, mensagem, nome, contato);
                        // Envia a mensagem do chat offline.
                        this.mGlobals.mSyncService.chatOffline(postChatOffline, new Callback<PostChatOfflineRespEntity>() {
                            @Override
                            public void success(PostChatOfflineRespEntity entity, Response response) {
                                // Fecha a progressao.
                                ChatOfflineActivity.this.mGlobals.closeProgressDialog();
                                // Verifica se foi valido.
                                if (entity.Result == Globals.RESULT_SUCCESS) {
                                    // Mostra o alerta ao usuario informando que a mensagem foi enviada com sucesso.
                                    new ShowWarningMessage(ChatOfflineActivity.this, entity.Message, 0, ChatOfflineActivity.this);
                                } else
                                    // Mostra o alerta ao usuario informando que foi um problema no envio.
                                    new ShowWarningMessage(ChatOfflineActivity.this, entity.Message);
                            }

                            @Override
                            public void failure(RetrofitError e) {
                                // Fecha a progressao.
                                ChatOfflineActivity.this.mGlobals.closeProgressDialog();
                                // Verifica o erro do servidor.
                                ChatOfflineActivity.this.mGlobals.showMessageService(ChatOfflineActivity.this, e);
                            }
                        });
                    } else
                        // Mostra o alerta ao usuario informando que a mensagem deve ser informada.
                        new ShowWarningMessage(this, this.getString(R.string.digite_mensagem));
                } else
                    // Mostra o alerta ao usuario informando que a solicitacao deve ser informado.
                    new ShowWarningMessage(this, this.getString(R.string.informe_tipo_solicitacao));
            } else
                // Mostra o alerta ao usuario informando que o contato deve ser informado.
                new ShowWarningMessage(this, this.getString(R.string.informe_o_telefone_ou_email_contato));
        } else
            // Mostra o alerta ao usuario informando que o nome deve ser informado.
            new ShowWarningMessage(this, this.getString(R.string.informe_nome));
    }

    @Override
    public void onShowWarningMessage(int tag, Object object) {
        // Verifica se foi o alerta de envio com sucesso.
        if (tag == 0)
            // Volta para a tela anterior.
            this.onBackPressed();
    }

    @Override
    public void onShowWarningCopy(int tag, Object object) {
    }

    @Override
    public void onShowWarningShare(int tag, Object object) {
    }
}
