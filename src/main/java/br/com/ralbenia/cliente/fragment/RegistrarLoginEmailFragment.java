/*
 * Runs the registration step for a user whose e-mail already has an account, as reached through
 * status "1" from RegistrarEmailFragment. The screen greets the user by first name, shows the
 * message carried on the entity, and asks only for the password. Entering the password posts the
 * stored card number and e-mail to the same registration endpoint used by password creation, and a
 * reply with data starts the login. Other buttons return to the e-mail step or open password
 * recovery.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.RecuperarSenhaActivity;
import br.com.ralbenia.cliente.RegistrarActivity;
import br.com.ralbenia.cliente.entity.GetValidaCpfCarteiraEntity;
import br.com.ralbenia.cliente.entity.PostCadastrarEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrarLoginEmailFragment extends Fragment {
	public Globals mGlobals;
	private RegistrarActivity mActivity;
	private EditTextCustom mEdtSenha;
	private TextViewCustom mTvErro;
	private LinearLayout mLlRecuperarSenha;
	private GetValidaCpfCarteiraEntity getValidaCpfCarteiraEntity;

	public static RegistrarLoginEmailFragment newInstance(GetValidaCpfCarteiraEntity dados) {
		RegistrarLoginEmailFragment fragment = new RegistrarLoginEmailFragment();
		Bundle args = new Bundle();
		args.putSerializable("cartoes", dados);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_registrar_login_email, container, false);
		mActivity = ((RegistrarActivity)getActivity());
		mGlobals = mActivity.mGlobals;

		TextViewCustom tvNome = (TextViewCustom)view.findViewById(R.id.tv_nome);
		mEdtSenha = (EditTextCustom)view.findViewById(R.id.edt_senha);
		ButtonCustom buttonEntrar = (ButtonCustom) view.findViewById(R.id.button_entrar);
		ButtonCustom buttonOutroEmail = (ButtonCustom) view.findViewById(R.id.button_outro_email);
		TextViewCustom tvMensagem = (TextViewCustom) view.findViewById(R.id.tv_mensagem);
		mTvErro = (TextViewCustom) view.findViewById(R.id.tv_erro);

		getValidaCpfCarteiraEntity = null;
		Bundle args = getArguments();
		if (args != null) {
			getValidaCpfCarteiraEntity = (GetValidaCpfCarteiraEntity)args.getSerializable("cartoes");
		}

		// Without arguments the greeting and message keep their layout text, but the buttons are
		// still wired.
		if( getValidaCpfCarteiraEntity != null ) {
			// Greets the beneficiary by first name
			String nomeBeneficiario = getValidaCpfCarteiraEntity.Data.cartoes.get(0).nomeBeneficiario;
			// Example: "Maria Silva" gives index 5 and the greeting uses "Maria". A name without a
			// space, such as "Joao", uses the whole name.
			int fimPrimeiroNome = nomeBeneficiario.indexOf(" ");
			if (fimPrimeiroNome < 0) {
				fimPrimeiroNome = nomeBeneficiario.length();
			}
			// Appends to the existing layout text, so the view reads as that text followed by ",
			// Maria.".
			tvNome.setText(tvNome.getText() + ", " + nomeBeneficiario.substring(0, fimPrimeiroNome) + ".");
			tvMensagem.setText(getValidaCpfCarteiraEntity.Message);
		}

		buttonEntrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickLogin();
			}
		});

		buttonOutroEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the e-mail step with the same entity, so a new e-mail can overwrite
				// the stored one.
				mActivity.setValidarEmailFragment( getValidaCpfCarteiraEntity );
			}
		});

		mLlRecuperarSenha = (LinearLayout)view.findViewById(R.id.ll_esqueceu_senha);
		mLlRecuperarSenha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, RecuperarSenhaActivity.class);
				startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * Hides the keyboard first so validation errors and the progress wheel are visible, then stops
	 * if the password is empty.
	 */
	private void onClickLogin() {
		KeyboardHelper.hideKeyboardNew( getActivity());
		if( !validaDadosLogin() ) return;

		mActivity.showProgressWheel();
		PostCadastrarEntity.Request request = new PostCadastrarEntity.Request();
		request.cartao = getValidaCpfCarteiraEntity.Data.cartoes.get(0).carteirinha;
		request.email = getValidaCpfCarteiraEntity.Data.cartoes.get(0).email;
		request.senha = mEdtSenha.getText();
		// Uses the stored e-mail from the previous step rather than asking for it again.
		mGlobals.mSyncService.postCadastroCadastrar(Globals.hashLogin, request, new Callback<PostCadastrarEntity.Response>() {
			@Override
			public void success(PostCadastrarEntity.Response response, Response response2) {
				mActivity.hideProgressWheel();
				if (response.Result == Globals.RESULT_SUCCESS) {
					if (response.Data != null) {
						// Logs in with the card number and the password typed here.
						mGlobals.iniciaLogin((ProgressAppCompatActivity) getActivity(), getValidaCpfCarteiraEntity.Data.cartoes.get(0).carteirinha, mEdtSenha.getText(), true);
					} else {
						mTvErro.setText(response.Message);
						mTvErro.setVisibility(View.VISIBLE);
					}
				} else if (response.Result == Globals.RESULT_ERROR) {
					new ShowWarningMessage(mActivity, response.Message);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				mActivity.hideProgressWheel();
				mGlobals.showMessageService(mActivity, error);
			}
		});
	}

	/**
	 * Rejects only an empty password. Complexity rules are not checked on this screen.
	 */
	private boolean validaDadosLogin() {
		boolean valido = true;
		if (TextUtils.isEmpty(mEdtSenha.getText())) {
			mEdtSenha.setError(getString( R.string.informe_senha ));
			valido = false;
		} else {
			mEdtSenha.setError(null);
		}
		return valido;
	}
}
