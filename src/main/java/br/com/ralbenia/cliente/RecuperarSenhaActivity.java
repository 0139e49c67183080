/*
 * Password recovery form. Three trimmed fields are checked locally, each marked with its own
 * error, and then posted to postRecuperarSenha. A success is logged to analytics and shows the
 * server message tagged TAG_ENVIADO. Dismissing it comes back through onShowWarningMessage, which
 * leaves the screen. A failed result logs an analytics error and only shows the message, keeping
 * the form open.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import br.com.ralbenia.cliente.entity.PostRecuperarSenhaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Password recovery: CPF, e-mail and birth date go to RecuperarSenha; on success the server's
 * message is shown and the screen closes.
 */
public class RecuperarSenhaActivity extends ProgressAppCompatActivity {

    /**
     * Tag that ties the success dialog to onShowWarningMessage; any other tag goes to the
     * superclass.
     */
    private static final int TAG_ENVIADO = 1;
    private EditText mEdtCpf, mEdtEmail, mEdtNascimento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recuperar_senha, getString(R.string.analytics_esqueci_minha_senha));

        mEdtCpf = (EditText) findViewById(R.id.edt_recuperar_cpf);
        mEdtEmail = (EditText) findViewById(R.id.edt_recuperar_email);
        mEdtNascimento = (EditText) findViewById(R.id.edt_recuperar_nascimento);

        findViewById(R.id.btn_recuperar_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEnviar();
            }
        });
    }

    /**
     * Whitespace-only input counts as empty. A valid field has its error cleared, so a corrected
     * field loses its mark on the next send.
     */
    private boolean validaCampo(EditText campo, int mensagem) {
        boolean valido = !TextUtils.isEmpty(campo.getText().toString().trim());
        campo.setError(valido ? null : getString(mensagem));
        return valido;
    }

    private void onClickEnviar() {
        // Each validaCampo call sits before the &&, so all three fields are checked and marked in
        // one tap. Example: empty CPF, filled e-mail and empty birth date mark both CPF and birth
        // date, and valido ends false.
        boolean valido = validaCampo(mEdtCpf, R.string.informe_cpf);
        valido = validaCampo(mEdtEmail, R.string.informe_email) && valido;
        valido = validaCampo(mEdtNascimento, R.string.informe_data_nascimento) && valido;
        if (!valido) {
            return;
        }

        // The values are trimmed the same way they were validated. The birth date is sent as
        // typed, with no format check here.
        PostRecuperarSenhaEntity.Request request = new PostRecuperarSenhaEntity.Request();
        request.cpf = mEdtCpf.getText().toString().trim();
        request.email = mEdtEmail.getText().toString().trim();
        request.dataNascimento = mEdtNascimento.getText().toString().trim();

        showProgressWheel();
        mGlobals.mSyncService.postRecuperarSenha(request, new Callback<PostRecuperarSenhaEntity.Response>() {
            @Override
            public void success(PostRecuperarSenhaEntity.Response entity, Response response) {
                hideProgressWheel();
                // A null body is reported as a generic service error through showMessageService
                // with no error object, and no analytics event is logged.
                if (entity != null && entity.Result == Globals.RESULT_SUCCESS) {
                    Globals.logEventAnalyticsSucess(getString(R.string.analytics_esqueci_minha_senha), false, RecuperarSenhaActivity.this);
                    // This overload passes the tag and this activity as the listener, which is how
                    // the dismissal reaches onShowWarningMessage.
                    new ShowWarningMessage(RecuperarSenhaActivity.this, entity.Message, TAG_ENVIADO, RecuperarSenhaActivity.this);
                } else if (entity != null) {
                    Globals.logEventAnalyticsError(getString(R.string.analytics_esqueci_minha_senha), RecuperarSenhaActivity.this);
                    new ShowWarningMessage(RecuperarSenhaActivity.this, entity.Message);
                } else {
                    mGlobals.showMessageService(RecuperarSenhaActivity.this, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(RecuperarSenhaActivity.this, error);
            }
        });
    }

    @Override
    public void onShowWarningMessage(int tag, Object obj) {
        if (tag == TAG_ENVIADO) {
            onBackPressed(true);
        } else {
            super.onShowWarningMessage(tag, obj);
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same onBackPressed(true) helper as the success path.
        onBackPressed(true);
    }
}
