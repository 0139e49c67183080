/*
 * First-access flow. The CPF or card is checked, then the CPF panel hides and each step's fragment
 * replaces the previous one in fl_registrar. The validated response is held in mCarteiraRetorno
 * and exposed to the fragments through public getters, setters and step methods. mCadastro records
 * whether the chosen path is an e-mail-login or password-creation step, and it is copied to
 * Globals.cadastro when a successful LoginEB arrives over EventBus. The bus is registered in
 * onCreate and unregistered in onDestroy, and Back from any step resets to the empty CPF field.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.domain.LoginEB;
import br.com.ralbenia.cliente.entity.GetValidaCpfCarteiraEntity;
import br.com.ralbenia.cliente.fragment.RegistrarCarteirinhasFragment;
import br.com.ralbenia.cliente.fragment.RegistrarCriarSenhaFragment;
import br.com.ralbenia.cliente.fragment.RegistrarEmailFragment;
import br.com.ralbenia.cliente.fragment.RegistrarLoginEmailFragment;
import br.com.ralbenia.cliente.fragment.RegistrarLoginFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * First access: the CPF or card is checked (ValidarCartaoOuCPF), then the Registrar fragments take
 * turns in one container: card choice, login with password, e-mail, login with the e-mail account
 * or password creation. A successful login (LoginEB) closes the screen; results 97, 6 and 5 are
 * left to LoginActivity below it.
 */
public class RegistrarActivity extends ProgressAppCompatActivity {

    /**
     * Response for the chosen card. setBuscarCpfCarteirinha reads its card 0, so it must be set
     * before that call. It is null while the card chooser is shown and after a reset.
     */
    private GetValidaCpfCarteiraEntity mCarteiraRetorno;
    private View mLlValidarCpf;
    private EditText mEdtCpfCarteira;
    /**
     * Set true by the e-mail-login and password-creation steps, and false by a reset or the
     * password-login step. setValidarEmailFragment leaves it as it was.
     */
    private boolean mCadastro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registrar, getString(R.string.analytics_primeiro_acesso));

        mLlValidarCpf = findViewById(R.id.ll_validar_cpf);
        mEdtCpfCarteira = (EditText) findViewById(R.id.edt_registrar_cpf_carteira);
        findViewById(R.id.btn_registrar_continuar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickContinuar();
            }
        });

        EventBus.getDefault().register(this);
    }

    private void onClickContinuar() {
        String cpfCarteira = mEdtCpfCarteira.getText().toString().trim();
        // Trimmed input that is empty marks the field and sends nothing; a stale error is cleared
        // before the request.
        if (TextUtils.isEmpty(cpfCarteira)) {
            mEdtCpfCarteira.setError(getString(R.string.tela_login_informe_cpf_carteira));
            return;
        }
        mEdtCpfCarteira.setError(null);

        showProgressWheel();
        mGlobals.mSyncService.getCadastroValidarCartaoOuCPF(Globals.hashLogin, cpfCarteira, new Callback<GetValidaCpfCarteiraEntity>() {
            @Override
            public void success(GetValidaCpfCarteiraEntity entity, Response response) {
                hideProgressWheel();
                // Accepted only with a success result and at least one card. Example: two cards
                // open the card chooser, and one card is kept and routed by its status at once.
                if (entity != null && entity.Result == Globals.RESULT_SUCCESS && entity.Data != null && !entity.Data.cartoes.isEmpty()) {
                    if (entity.Data.cartoes.size() > 1) {
                        // The card fragment builds the return entity from the card tapped.
                        mCarteiraRetorno = null;
                        setFragment(RegistrarCarteirinhasFragment.newInstance(entity));
                    } else {
                        mCarteiraRetorno = entity;
                        setBuscarCpfCarteirinha();
                    }
                } else if (entity != null && !TextUtils.isEmpty(entity.Message)) {
                    // Otherwise the server message is shown if there is one, or else the generic
                    // service message.
                    new ShowWarningMessage(RegistrarActivity.this, entity.Message);
                } else {
                    mGlobals.showMessageService(RegistrarActivity.this, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(RegistrarActivity.this, error);
            }
        });
    }

    private void setFragment(Fragment fragment) {
        mLlValidarCpf.setVisibility(View.GONE);
        // commitAllowingStateLoss lets the swap run from a network or event callback even after
        // the state was saved. No back stack is used, so onBackPressed handles Back rather than
        // the fragment manager.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_registrar, fragment).commitAllowingStateLoss();
    }

    /**
     * Back to the CPF or card step, empty, with no card chosen.
     */
    public void setValidarCpfCarteirinha(GetValidaCpfCarteiraEntity entity) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_registrar);
        if (fragment != null) {
            // Removes whatever step fragment is shown so the CPF panel is the only content left.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        mCarteiraRetorno = null;
        mCadastro = false;
        mEdtCpfCarteira.setText("");
        // The CPF panel's visibility is what onBackPressed uses to tell the CPF step from a
        // fragment step.
        mLlValidarCpf.setVisibility(View.VISIBLE);
    }

    /**
     * Goes on with the chosen card (position 0 of mCarteiraRetorno) by its status: already
     * registered logs in with the password, reuse logs in with the account of the card's e-mail, and
     * not registered asks for the e-mail.
     */
    public void setBuscarCpfCarteirinha() {
        // Routes on card 0's status. NAO_POSSUI_CADSTRO leads to the e-mail step, REUSO to the
        // e-mail login with mCadastro set true, and any other value, including null, to the
        // password login with mCadastro false. The constant-first equals keeps a null status from
        // throwing.
        String status = mCarteiraRetorno.Data.cartoes.get(0).status;
        if (GetValidaCpfCarteiraEntity.NAO_POSSUI_CADSTRO.equals(status)) {
            setValidarEmailFragment(mCarteiraRetorno);
        } else if (GetValidaCpfCarteiraEntity.REUSO.equals(status)) {
            setRegistrarLoginEmailFragment(mCarteiraRetorno);
        } else {
            mCadastro = false;
            setFragment(RegistrarLoginFragment.newInstance(mCarteiraRetorno));
        }
    }

    public void setValidarEmailFragment(GetValidaCpfCarteiraEntity entity) {
        setFragment(RegistrarEmailFragment.newInstance(entity));
    }

    public void setRegistrarLoginEmailFragment(GetValidaCpfCarteiraEntity entity) {
        // Marks this path as an account creation for the Globals.cadastro copy on success.
        mCadastro = true;
        setFragment(RegistrarLoginEmailFragment.newInstance(entity));
    }

    public void setRegistrarCriarSenhaFragment(GetValidaCpfCarteiraEntity entity) {
        // Password creation also counts as an account creation.
        mCadastro = true;
        setFragment(RegistrarCriarSenhaFragment.newInstance(entity));
    }

    public GetValidaCpfCarteiraEntity getmCarteiraRetorno() {
        return mCarteiraRetorno;
    }

    /**
     * Replaces the held response; a later setBuscarCpfCarteirinha call routes by its first card.
     */
    public void setmCarteiraRetorno(GetValidaCpfCarteiraEntity carteiraRetorno) {
        mCarteiraRetorno = carteiraRetorno;
    }

    public void onEvent(final LoginEB event) {
        // EventBus delivers onEvent on the posting thread, so the view and finish calls are moved
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressWheel();
                if (event.getSucesso()) {
                    // MainPortalFragment shows the registration notice once.
                    Globals.cadastro = mCadastro;
                    finish();
                } else if (event.getLogin() != null && (event.getLogin().Result == Globals.RESULT_TROCA_PLANO
                        || event.getLogin().Result == Globals.RESULT_NOVA_ATUALIZACAO || event.getLogin().Result == Globals.RESULT_NAVIGATION)) {
                    // On a failed login, only these three results close the screen. Any other
                    // failure keeps the current step open with the wheel hidden.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate. Without it, the bus would keep a reference to the
        // destroyed activity and keep delivering LoginEB events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Any fragment step counts as not visible, so Back resets the whole flow to the empty CPF
        // field instead of going back one step.
        if (mLlValidarCpf.getVisibility() != View.VISIBLE) {
            setValidarCpfCarteirinha(null);
        } else {
            onBackPressed(true);
        }
    }
}
