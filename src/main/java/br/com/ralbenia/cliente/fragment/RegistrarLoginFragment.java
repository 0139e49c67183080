/*
 * Shows the password step of registration for a beneficiary whose CPF or card lookup has already
 * returned a result. newInstance puts that result into the fragment arguments under "cartoes", and
 * onCreateView reads it back to greet the user by first name and show the server message. A tap on
 * Entrar clears the old error, validates the password and sends a login request through
 * mGlobals.mSyncService, and the callback passes each outcome on to mGlobals. The other buttons
 * hand the stored entity back to the host or open password recovery; the host must be a
 * RegistrarActivity.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.RecuperarSenhaActivity;
import br.com.ralbenia.cliente.RegistrarActivity;
import br.com.ralbenia.cliente.entity.GetValidaCpfCarteiraEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrarLoginFragment extends Fragment {

    public Globals mGlobals;
    private RegistrarActivity mActivity;
    private TextViewCustom mTvErro;
    private GetValidaCpfCarteiraEntity getValidaCpfCarteiraEntity;
    private EditTextCustom mEdtSenha;
    private LinearLayout mLlRecuperarSenha;

    public RegistrarLoginFragment() {
        // Required empty public constructor
    }

    /**
     * The entity travels in the arguments Bundle, so the fragment can read it again whenever its
     * view is rebuilt; onCreateView looks it up under the same "cartoes" key.
     */
    public static RegistrarLoginFragment newInstance(GetValidaCpfCarteiraEntity entity) {
        RegistrarLoginFragment fragment = new RegistrarLoginFragment();

        Bundle args = new Bundle();
        args.putSerializable("cartoes", entity);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_registrar_login, container, false);

        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than RegistrarActivity, and mGlobals is taken from that host.
        mActivity = (RegistrarActivity) getActivity();
        mGlobals = mActivity.mGlobals;

        TextViewCustom tvNome = (TextViewCustom) v.findViewById(R.id.tv_nome);
        mEdtSenha = (EditTextCustom) v.findViewById(R.id.edt_senha);
        mTvErro = (TextViewCustom) v.findViewById(R.id.tv_erro);
        ButtonCustom buttonEntrar = (ButtonCustom) v.findViewById(R.id.button_entrar);
        ButtonCustom buttonOutroCpf = (ButtonCustom) v.findViewById(R.id.button_outro_cpf);
        TextViewCustom tvMensagem = (TextViewCustom) v.findViewById(R.id.tv_mensagem);

        // Reset first, so a fragment without arguments keeps the greeting and message as inflated
        // and passes null to the other-CPF handler.
        getValidaCpfCarteiraEntity = null;

        Bundle args = getArguments();
        if (args != null) {
            getValidaCpfCarteiraEntity = (GetValidaCpfCarteiraEntity) args.getSerializable("cartoes");
        }

        if (getValidaCpfCarteiraEntity != null) {

            GetValidaCpfCarteiraEntity response = getValidaCpfCarteiraEntity;
            // Only the first card is used, here and for the login request, so the list is expected
            // to hold at least one card.
            String nomeCompleto = response.Data.cartoes.get(0).nomeBeneficiario;
            // First name only; a name without spaces is used whole
            int fimPrimeiroNome = nomeCompleto.indexOf(" ");
            // For "MARIA DA SILVA" indexOf returns 5 and the name becomes "MARIA"; for "MARIA" it
            // returns -1 and the whole string is kept.
            String nome = fimPrimeiroNome >= 0 ? nomeCompleto.substring(0, fimPrimeiroNome) : nomeCompleto;
            // Appends ", " + first name + "." to the text already in the layout; the view is newly
            // inflated on each onCreateView, so the suffix is not added twice.
            String nomeUsuario = tvNome.getText() + ", " + nome + ".";
            tvNome.setText(nomeUsuario);
            tvMensagem.setText(response.Message);

        }

        buttonEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides any server message from the previous attempt before a new request starts.
                mTvErro.setText("");
                mTvErro.setVisibility(View.GONE);
                onClickLogin();
            }
        });

        buttonOutroCpf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.setValidarCpfCarteirinha(getValidaCpfCarteiraEntity);
            }
        });

        mLlRecuperarSenha = (LinearLayout) v.findViewById(R.id.ll_esqueceu_senha);
        mLlRecuperarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent(mActivity, RecuperarSenhaActivity.class);
                startActivity(it);
            }
        });

        mEdtSenha.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the password hides the error line, so a failed-login message does
                // not stay up while the user types again.
                mTvErro.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return v;
    }

    private void onClickLogin() {
        KeyboardHelper.hideKeyboardNew(mActivity);

        // Validation runs before the progress wheel is shown, so an empty password returns without
        // starting a spinner that nothing would hide.
        if (!validaDadosLogin()) {
            return;
        }

        mActivity.showProgressWheel();

        // The global current login and password are emptied before every attempt, whatever its
        // outcome.
        Globals.currentLogin = "";
        Globals.currentSenha = "";

        final LoginEntity.Request request = new LoginEntity.Request();
        request.coopId = 1L;
        // The first card's number, not the CPF, goes into cpfCarteira, and the same value is
        // passed to setLogin on success.
        request.cpfCarteira = getValidaCpfCarteiraEntity.Data.cartoes.get(0).carteirinha;
        request.senha = mEdtSenha.getText();
        request.appVersion = mGlobals.getAppVersionName();
        request.deviceToken = "";
        request.deviceType = String.valueOf(Globals.DEVICE_TYPE);
        request.osVersion = Build.VERSION.RELEASE;

        mGlobals.mSyncService.login("", request.coopId, request, new Callback<LoginEntity>() {
            @Override
            public void success(LoginEntity response, Response response2) {

                mActivity.hideProgressWheel();

                // Success stores the login. RESULT_TROCA_PLANO reports failure without resetting
                // setIniciaLogin and without showing text. Any other result resets, reports and
                // shows response.Message under the field. A null body only resets.
                if (response != null) {
                    if (response.Result == Globals.RESULT_SUCCESS) {
                        mGlobals.setLogin(response, request.cpfCarteira, request.senha);
                    } else {
                        if (response.Result == Globals.RESULT_TROCA_PLANO) {
                            mGlobals.retornoLogin(false, response);
                        } else {
                            mGlobals.setIniciaLogin("");
                            mGlobals.retornoLogin(false, response);
                            mTvErro.setText(response.Message);
                            mTvErro.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mGlobals.setIniciaLogin("");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP failure hides the wheel, resets the login start, shows the
                // service error and reports failure with a null response.
                mActivity.hideProgressWheel();
                mGlobals.setIniciaLogin("");
                mGlobals.showMessageService(mActivity, error);
                mGlobals.retornoLogin(false, null);
            }
        });
    }

    /**
     * Returns true only for a non-empty password; on success the field's error is cleared, so an
     * earlier "informe senha" mark does not stay after the user types.
     */
    private boolean validaDadosLogin() {

        boolean cancel = false;

        if (TextUtils.isEmpty(mEdtSenha.getText())) {
            mEdtSenha.setError(getString(R.string.informe_senha));
            cancel = true;
        } else {
            mEdtSenha.setError(null);
        }
        return !cancel;
    }
}
