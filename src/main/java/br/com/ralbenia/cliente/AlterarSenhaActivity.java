/*
 * Changes the account password, or sets a new one during password recovery when a "recuperarSenha"
 * request arrives in the intent. The send button is enabled only while all three password fields
 * have text. On submit every field is checked, and a valid form posts the request to the sync
 * service. On success the new password is stored as the current one and saved to preferences.
 * Closing the confirmation dialog then leaves the screen.
 */
package br.com.ralbenia.cliente;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.ResetarSenhaEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowQuestionYesNoCaller;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.PasswordEditTextCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlterarSenhaActivity extends ProgressAppCompatActivity implements IShowQuestionYesNoCaller,
        IShowWarningMessageCaller {

    /**
     * Used both as the server result code for an expired token and as a warning tag that triggers
     * sign-out.
     */
    private static final int TAG_TOKEN_INVALIDO = 99;
    /**
     * Tag of the success dialog; dismissing it closes the screen through onBackPressed.
     */
    private static final int TAG_REGISTRO_SALVO = 1;
    private PasswordEditTextCustom mSenhaAtual, mNovaSenha, mConfirmaSenha;
    /**
     * Either the recovery request passed in by the intent or one created on first submit; the same
     * object is refilled on each attempt.
     */
    private ResetarSenhaEntity.Request mResetarSenha;
    private Button btnEnviar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alterar_senha, getString(R.string.analytics_alterar_senha));

        ((TitleCustom) findViewById(R.id.titleCustom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_ALTERAR_SENHA));

        Intent intent = getIntent();
        // With a recovery request present, the login check is skipped, since the user is resetting
        // a password rather than acting in a session.
        if (intent.hasExtra("recuperarSenha")) {
            mResetarSenha = (ResetarSenhaEntity.Request) intent.getSerializableExtra("recuperarSenha");
        } else if(!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mSenhaAtual = (PasswordEditTextCustom) findViewById(R.id.edt_senha_atual);
        setEdtChange(mSenhaAtual.getEditText());

        mNovaSenha = (PasswordEditTextCustom) findViewById(R.id.edt_nova_senha);
        setEdtChange(mNovaSenha.getEditText());

        mConfirmaSenha = (PasswordEditTextCustom) findViewById(R.id.edt_confirmacao_senha);
        mConfirmaSenha.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEND);
        setEdtChange(mConfirmaSenha.getEditText());
        mConfirmaSenha.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onClickRegistrar();
                    return true;
                }
                return false;
            }
        });

        btnEnviar = (Button) findViewById(R.id.button_enviar);
        btnEnviar.setEnabled(false);
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRegistrar();
            }
        });

        Globals.logEventAnalytics(getString(R.string.access_page), getString(R.string.page), getString(R.string.analytics_alterar_senha), false, this);
    }

    /**
     * Attached to all three fields so the button state is re-evaluated whenever any of them
     * changes.
     */
    private void setEdtChange(EditText edt) {
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mSenhaAtual.getText().length() > 0 &&
                        mNovaSenha.getText().length() > 0 &&
                        mConfirmaSenha.getText().length() > 0) {
                    btnEnviar.setEnabled(true);
                } else {
                    btnEnviar.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onClickRegistrar() {
        boolean isValido = true;

        // Each check is called before the "&& isValido", so every field is validated and shows its
        // own error even after an earlier one fails.
        isValido = validaCampo(mSenhaAtual, getString(R.string.digite_senha_atual)) && isValido;
        isValido = validaCampo(mNovaSenha, getString(R.string.digite_nova_senha)) && isValido;
        isValido = validaCampo(mConfirmaSenha, getString(R.string.digite_confirmacao_senha)) && isValido;
        // The comparison is case-sensitive, since the server receives the new password's exact
        // text.
        isValido = validaConfirmacaoSenha(mNovaSenha, mConfirmaSenha, getString(R.string.senha_confirmacao_diferente)) && isValido;

        if (isValido) {
            if (mResetarSenha == null) {
                mResetarSenha = new ResetarSenhaEntity.Request();
            }

            // Fields are copied on every attempt, so a retry after a token refresh sends the
            // current texts.
            mResetarSenha.senhaAtual = mSenhaAtual.getText();
            mResetarSenha.novaSenha = mNovaSenha.getText();
            mResetarSenha.isLoginCpf = mGlobals.isLoginCPF();

            showProgressWheel();
            mGlobals.mSyncService.postAlterarSenha(Globals.hashLogin, mResetarSenha, new Callback<ResetarSenhaEntity.Response>() {
                @Override
                public void success(ResetarSenhaEntity.Response entity, Response response) {
                    hideProgressWheel();
                    if (entity.Result == Globals.RESULT_SUCCESS) {
                        Globals.logEventAnalyticsSucess(getString(R.string.analytics_alterar_senha_alterou), false, AlterarSenhaActivity.this);

                        // Stored before saving preferences so later silent logins use the new
                        // password.
                        Globals.currentSenha = mNovaSenha.getText();
                        mGlobals.savePrefs();
                        new ShowWarningMessage(AlterarSenhaActivity.this, entity.Message, TAG_REGISTRO_SALVO, AlterarSenhaActivity.this);
                    } else if (entity.Result == TAG_TOKEN_INVALIDO) {
                        atualizaLogin(true, new IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                // Re-runs the whole submit, including validation, after the login
                                // is refreshed.
                                onClickRegistrar();
                            }
                        });
                    } else {
                        Globals.logEventAnalyticsError(getString(R.string.analytics_alterar_senha_alterou), AlterarSenhaActivity.this);
                        new ShowWarningMessage(AlterarSenhaActivity.this, entity.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Globals.logEventAnalyticsError(getString(R.string.analytics_alterar_senha_alterou), AlterarSenhaActivity.this);
                    hideProgressWheel();
                    mGlobals.showMessageService(AlterarSenhaActivity.this, error);
                }
            });
        }
    }

    /**
     * A field counts as empty when nothing is left after Validacao.removeCaracteresEspeciais. Its
     * error is cleared when it passes, so fixed fields lose earlier messages.
     */
    private boolean validaCampo(PasswordEditTextCustom campo, String mensagem) {
        if (TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(campo.getText().toString()))) {
            campo.setError(mensagem);
            return false;
        } else {
            campo.setError(null);
        }
        return true;
    }

    private boolean validaConfirmacaoSenha(PasswordEditTextCustom campo, PasswordEditTextCustom confirma, String mensagem) {
        // Compares the two texts with String.equals, so they must match exactly, and the error is
        // shown on the confirmation field.
        if (!campo.getText().equals(confirma.getText())) {
            confirma.setError(mensagem);
            return false;
        } else {
            confirma.setError(null);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Saves preferences and restarts at LoginActivity as the sole task, clearing the back stack.
     */
    @Override
    public void onShowQuestionYes(int tag, Object obj) {
        mGlobals.savePrefs();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onShowQuestionNo(int tag, Object obj) {

    }

    @Override
    public void onShowWarningMessage(int tag, Object obj) {
        // Only the success dialog closes the screen; tag 99 signs the user out.
        if (tag == TAG_REGISTRO_SALVO) {
            onBackPressed();
        } else if(tag == TAG_TOKEN_INVALIDO) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object obj) {

    }

    @Override
    public void onShowWarningShare(int tag, Object obj) {

    }

}
