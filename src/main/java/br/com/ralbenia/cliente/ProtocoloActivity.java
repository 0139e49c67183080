/*
 * Checks the login, then starts two requests: one for the status options and one for an unfiltered
 * protocol list. Search results and protocol details share one adapter. Opening details hides the
 * search panel, and onClickSecao and onBackPressed read that panel's visibility as the mode flag.
 * mResultado keeps the last search list, so back restores it without a new request. Each call that
 * gets an invalid token refreshes the login and repeats itself.
 */
package br.com.ralbenia.cliente;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.adapter.SecaoRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.ProtocoloEntity;
import br.com.ralbenia.cliente.entity.Secao;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.CustomPickerView;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Protocolos de atendimento (2028): busca por status e número; tocar num protocolo mostra os
 * detalhes na mesma lista, e o voltar retorna à busca.
 */
public class ProtocoloActivity extends ProgressAppCompatActivity implements SecaoRecyclerViewAdapter.ISecaoRecyclerViewCaller {

    private ButtonCustom mBtnStatus;
    private EditText mEdtNumero;
    private View mLlBusca;
    private AlertScreenCustom mAlertScreen;
    private SecaoRecyclerViewAdapter mAdapter;
    private CustomPickerView mStatusPickerView;
    /**
     * An empty string means any status; it matches the id of the picker's first option.
     */
    private String mStatusId = "";
    /**
     * The last search's sections; null before the first successful search and after a success that
     * returned no Data.
     */
    private List<Secao> mResultado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocolo, getString(R.string.analytics_consulta_protocolo));

        // Without a valid login the screen signs out and returns before any view is bound, so
        // mLlBusca stays null.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_PROTOCOLO));
        mLlBusca = findViewById(R.id.ll_busca);
        mBtnStatus = findViewById(R.id.button_status);
        mEdtNumero = findViewById(R.id.edt_numero);
        mAlertScreen = findViewById(R.id.alert_screen);

        RecyclerView rv = findViewById(R.id.rv_protocolos);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SecaoRecyclerViewAdapter(this, new ArrayList<Secao>(), DrawerLayoutEntity.ID_PROTOCOLO, this);
        rv.setAdapter(mAdapter);

        findViewById(R.id.button_pesquisar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardHelper.hideKeyboard(ProtocoloActivity.this);
                loadProtocolos();
            }
        });

        // Both requests run at once; the status button does nothing until loadStatus succeeds.
        loadStatus();
        loadProtocolos();
    }

    private void loadStatus() {
        mGlobals.mSyncService.getProtocoloStatus(Globals.hashLogin, new Callback<GuiaMedicoEntity>() {
            @Override
            public void success(GuiaMedicoEntity entity, Response response) {
                // On a failed result or null Data the status button keeps no listener and searches
                // stay unfiltered.
                if (entity.Result != Globals.RESULT_SUCCESS || entity.Data == null) {
                    return;
                }
                // A primeira opção busca protocolos de qualquer status.
                final String[] nomes = new String[entity.Data.size() + 1];
                // Parallel to nomes: with 2 statuses from the server both arrays hold 3 entries,
                // and entry 0 is "all" with id "".
                final String[] ids = new String[nomes.length];
                nomes[0] = getString(R.string.protocolo_todos);
                ids[0] = "";
                for (int i = 1; i < nomes.length; i++) {
                    nomes[i] = entity.Data.get(i - 1).nome;
                    ids[i] = entity.Data.get(i - 1).id;
                }
                mStatusPickerView = new CustomPickerView(ProtocoloActivity.this, nomes, ids, getString(R.string.protocolo_status));
                // Built with index 0, the "all" option; each choice updates both the status id and
                // the button label.
                mStatusPickerView.build(0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mStatusId = mStatusPickerView.getSelectedValue();
                        // The button shows the label and the chosen name on two lines.
                        mBtnStatus.setText(getString(R.string.protocolo_status) + "\n" + mStatusPickerView.getSelectedDisplayName());
                    }
                }, null);
                mBtnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mStatusPickerView.show();
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void loadProtocolos() {
        showProgressWheel();
        // SyncService.getProtocoloConsulta envia o 2º argumento como statusId e o 3º como numeroProtocolo.
        mGlobals.mSyncService.getProtocoloConsulta(Globals.hashLogin, mStatusId, mEdtNumero.getText().toString().trim(), new Callback<ProtocoloEntity>() {
            @Override
            public void success(ProtocoloEntity entity, Response response) {
                hideProgressWheel();
                // Stored even when Data is null; setSecoes then shows the empty-list alert.
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    mResultado = entity.Data;
                    setSecoes(entity.Data, entity.Message);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadProtocolos();
                        }
                    });
                } else {
                    // Any other result sends the server message to encaminhaFormularioPadrao
                    // instead of the list.
                    encaminhaFormularioPadrao(ProtocoloActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(ProtocoloActivity.this, error);
            }
        });
    }

    private void setSecoes(List<Secao> secoes, String mensagem) {
        // Null and empty both leave the adapter with an empty list and show the alert.
        boolean vazio = secoes == null || secoes.isEmpty();
        mAdapter.setData(vazio ? new ArrayList<Secao>() : secoes);
        // The server message, when present, replaces the default "none" text, but the alert is
        // only visible for an empty list.
        mAlertScreen.setText(TextUtils.isEmpty(mensagem) ? getString(R.string.protocolo_nenhum) : mensagem);
        mAlertScreen.setVisibility(vazio ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickSecao(final Secao.Elemento elemento) {
        // Taps are ignored while details are shown, so only search results open details.
        if (elemento == null || mLlBusca.getVisibility() != View.VISIBLE) {
            return;
        }
        showProgressWheel();
        mGlobals.mSyncService.getProtocoloDetalhes(Globals.hashLogin, elemento.protocoloId, new Callback<ProtocoloEntity>() {
            @Override
            public void success(ProtocoloEntity entity, Response response) {
                hideProgressWheel();
                // Details replace the list only when there are sections; success with no data
                // falls through to the warning with the server message.
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null && !entity.Data.isEmpty()) {
                    mLlBusca.setVisibility(View.GONE);
                    setSecoes(entity.Data, entity.Message);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            // After the login refresh, the same protocol's details are requested
                            // again.
                            onClickSecao(elemento);
                        }
                    });
                } else {
                    new ShowWarningMessage(ProtocoloActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(ProtocoloActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // mLlBusca is null when onCreate returned early for a missing login, and back then just
        // leaves the screen.
        if (mLlBusca != null && mLlBusca.getVisibility() != View.VISIBLE) {
            // Dos detalhes volta ao resultado da busca.
            mLlBusca.setVisibility(View.VISIBLE);
            // No message is passed, so an empty restored list shows the default text.
            setSecoes(mResultado, null);
        } else {
            onBackPressed(true);
        }
    }
}
