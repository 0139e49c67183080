/*
 * Validates both fields and starts the login through Globals, then waits for its LoginEB on the
 * EventBus, which is registered in onCreate and unregistered in onDestroy. onEvent moves to the UI
 * thread. On success it closes the screen, opening MainActivity first when nothing lies beneath
 * it. A failure is handled at once while the screen is resumed; otherwise it is stored and
 * replayed in onResume. The typed login and password stay in fields so the plan choice can log in
 * again without retyping.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import br.com.ralbenia.cliente.dialog.SelecaoCarteiraDialogFragment;
import br.com.ralbenia.cliente.domain.LoginEB;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowQuestionYesNo;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import de.greenrobot.event.EventBus;

/**
 * Login with CPF or card and password (Globals.iniciaLogin). The answer arrives as LoginEB: success
 * closes the screen, 97 asks for the plan and logs in again with it, 6 shows the update alert and 5
 * the server's modal. Leads on to the first access (RegistrarActivity) and to password recovery.
 * With extra "sair" (already logged in) it first offers to sign out.
 */
public class LoginActivity extends ProgressAppCompatActivity {

    /**
     * Tag for the sign-out question; both answer handlers match it and pass any other tag on.
     */
    private static final int TAG_SAIR = 1;
    private EditText mEdtLogin, mEdtSenha;
    /**
     * Null until the user taps the button on this screen. A login started elsewhere therefore
     * reaches trataRetorno with these empty, and the TextUtils checks treat null as empty.
     */
    private String mLogin, mSenha;
    /**
     * Only the most recent failure received while paused is kept; a newer one overwrites it.
     */
    private LoginEB mEventoPendente;
    /**
     * True between onResume and onPause, so failure dialogs are only opened on a visible screen.
     */
    private boolean mAtiva;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login, getString(R.string.analytics_tela_login));

        mEdtLogin = (EditText) findViewById(R.id.edt_login_cpf_carteira);
        mEdtSenha = (EditText) findViewById(R.id.edt_login_senha);
        mEdtLogin.setText(Globals.currentLogin);

        findViewById(R.id.btn_login_entrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEntrar();
            }
        });
        findViewById(R.id.txt_login_primeiro_acesso).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistrarActivity.class));
            }
        });
        findViewById(R.id.txt_login_esqueci_senha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RecuperarSenhaActivity.class));
            }
        });

        // The sign-out question is only asked when the caller requested it and a valid login
        // exists; otherwise the form is shown as usual.
        if (getIntent().getBooleanExtra("sair", false) && mGlobals.validaLogin()) {
            new ShowQuestionYesNo(this, getString(R.string.tela_login_deseja_sair), TAG_SAIR, null, this);
        }

        EventBus.getDefault().register(this);
    }

    private void onClickEntrar() {
        // Only the login is trimmed; spaces in the password are sent as typed.
        mLogin = mEdtLogin.getText().toString().trim();
        mSenha = mEdtSenha.getText().toString();
        // Both errors are set before the early return, so both empty fields are flagged at once.
        // Null clears an error left from a previous try.
        mEdtLogin.setError(TextUtils.isEmpty(mLogin) ? getString(R.string.tela_login_informe_cpf_carteira) : null);
        mEdtSenha.setError(TextUtils.isEmpty(mSenha) ? getString(R.string.informe_senha) : null);
        if (TextUtils.isEmpty(mLogin) || TextUtils.isEmpty(mSenha)) {
            return;
        }
        showProgressWheel();
        mGlobals.iniciaLogin(this, mLogin, mSenha, true);
    }

    public void onEvent(final LoginEB event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressWheel();
                if (event.getSucesso()) {
                    // When this screen is the task's root, nothing lies beneath it, so the
                    // dashboard is started before this screen finishes.
                    if (isTaskRoot()) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                    finish();
                } else if (mAtiva) {
                    trataRetorno(event.getLogin());
                } else {
                    // Dialogs wait until this screen is in front again (e.g. RegistrarActivity closed).
                    mEventoPendente = event;
                }
            }
        });
    }

    private void trataRetorno(final LoginEntity login) {
        // A failure without a login entity shows nothing.
        if (login == null) {
            return;
        }
        // The plan choice is offered only when the server listed at least one contract.
        if (login.Result == Globals.RESULT_TROCA_PLANO && login.Data != null && login.Data.size() > 0) {
            if (!TextUtils.isEmpty(mLogin)) {
                // Contracts are saved only under a login typed on this screen.
                mGlobals.saveContratos(login, mLogin);
            }
            SelecaoCarteiraDialogFragment.newInstance(login, new SelecaoCarteiraDialogFragment.iCarteiraDialogCaller() {
                @Override
                public void onClick(LoginEntity.Contratos contrato, boolean confirma) {
                    // The chosen card is stored globally before the second iniciaLogin call, which
                    // uses the same typed credentials.
                    Globals.currentCarteira = contrato.carteira;
                    if (!TextUtils.isEmpty(mLogin) && !TextUtils.isEmpty(mSenha)) {
                        showProgressWheel();
                        mGlobals.iniciaLogin(LoginActivity.this, mLogin, mSenha, true);
                    } else {
                        // Login started in RegistrarActivity: the password is asked again here.
                        mEdtLogin.setText(contrato.carteira);
                        mEdtSenha.requestFocus();
                        new ShowWarningMessage(LoginActivity.this, getString(R.string.tela_login_senha_carteira));
                    }
                }

                // The dialog's callback also implements Parcelable; it has no contents and
                // writeToParcel writes nothing.
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel parcel, int flags) {
                }
            }).show(getSupportFragmentManager(), "SelecaoCarteiraFragment");
        } else if (login.Result == Globals.RESULT_NOVA_ATUALIZACAO && login.AlertData != null) {
            Globals.onResultNovaAtualizacao(this, login.AlertData);
        } else if (login.Result == Globals.RESULT_NAVIGATION && login.NavigationData != null) {
            navigationModalData(login.NavigationData.modalData);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAtiva = true;
        if (mEventoPendente != null) {
            // The field is cleared before handling so a stored failure is shown once, even if
            // trataRetorno opens a dialog that pauses the screen.
            LoginEB event = mEventoPendente;
            mEventoPendente = null;
            trataRetorno(event.getLogin());
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super so events arriving from here on are stored instead of opening
        // dialogs.
        mAtiva = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the EventBus so a login result arriving later is not delivered to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }

    @Override
    public void onShowQuestionYes(int tag, Object obj) {
        if (tag == TAG_SAIR) {
            // Signs out, then reports a logged-out result to Globals.
            NavigationDrawerFragment.onClickSair(mGlobals, this, false);
            // Lets the dashboard behind this screen show the logged-out state.
            mGlobals.retornoLogin(false, null);
        } else {
            super.onShowQuestionYes(tag, obj);
        }
    }

    @Override
    public void onShowQuestionNo(int tag, Object obj) {
        if (tag == TAG_SAIR) {
            // Declining the sign-out closes the screen without showing the form.
            finish();
        }
    }
}
