/*
 * Runs the registration step that collects the user's e-mail. The button starts disabled and is
 * enabled by a text watcher once the text contains "@" and ".". On tap, the card number of the
 * first card and the typed e-mail are posted for validation. The returned status then decides,
 * through RegistrarActivity, whether the next screen is the e-mail login or password creation,
 * passing along the same entity updated with the e-mail.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.RegistrarActivity;
import br.com.ralbenia.cliente.entity.GetValidaCpfCarteiraEntity;
import br.com.ralbenia.cliente.entity.PostValidaEmailEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrarEmailFragment extends Fragment {
	public Globals mGlobals;
	private RegistrarActivity mActivity;
	private EditTextCustom mEmail;
	private ButtonCustom buttonProximo;
	private TextViewCustom mTvErro;
	private TitleCustom mTitleCustom;
	private GetValidaCpfCarteiraEntity getValidaCpfCarteiraEntity;

	public static RegistrarEmailFragment newInstance(GetValidaCpfCarteiraEntity dados) {
		RegistrarEmailFragment fragment = new RegistrarEmailFragment();
		Bundle args = new Bundle();
		args.putSerializable("cartoes", dados);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_registrar_email, container, false);
		mActivity = ((RegistrarActivity)getActivity());
		mGlobals = mActivity.mGlobals;

		mEmail = (EditTextCustom) view.findViewById(R.id.edt_email);
		mTvErro = (TextViewCustom)view.findViewById(R.id.tv_erro);
		mTitleCustom = (TitleCustom) view.findViewById(R.id.titleCustom);

		buttonProximo = (ButtonCustom) view.findViewById(R.id.button_registrar);
		// The button stays disabled until the watcher sees both "@" and ".", so onClickProximo is
		// not reached with an empty field.
		buttonProximo.setEnabled(false);

		getValidaCpfCarteiraEntity = null;
		Bundle args = getArguments();
		if (args != null) {
			getValidaCpfCarteiraEntity = (GetValidaCpfCarteiraEntity)args.getSerializable("cartoes");
		}

		buttonProximo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickProximo();
			}
		});

		mEmail.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mTvErro.setVisibility(View.GONE);
				if (s.toString().contains("@") && s.toString().contains(".")) {
					buttonProximo.setEnabled(true);
				} else {
					buttonProximo.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		return view;
	}

	/**
	 * Marks the field with the given error when its text becomes empty after
	 * Validacao.removeCaracteresEspeciais, clears the error otherwise, and returns whether the
	 * field was non-empty.
	 */
	private boolean validaCampo(EditText editText, String erro) {
		boolean valido = true;
		if (TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(editText.getText().toString()))) {
			editText.setError(erro);
			valido = false;
		} else {
			editText.setError(null);
		}
		return valido;
	}

	/**
	 * Sends the first card's number with the typed e-mail. The only local check is the enabled
	 * state of the button.
	 */
	private void onClickProximo() {
		PostValidaEmailEntity.Request request = new PostValidaEmailEntity.Request();
		request.cartao = getValidaCpfCarteiraEntity.Data.cartoes.get(0).carteirinha;
		request.email = String.valueOf(mEmail.getEditText().getText());

		mActivity.showProgressWheel();
		mGlobals.mSyncService.postCadastroValidarEmail(Globals.hashLogin, request, new Callback<PostValidaEmailEntity.Response>() {
			@Override
			public void success(PostValidaEmailEntity.Response response, Response response2) {
				mActivity.hideProgressWheel();
				if (response.Result == Globals.RESULT_SUCCESS) {
					// The e-mail is stored on the shared entity before branching, so whichever
					// fragment comes next reads it from cartoes.get(0).email.
					getValidaCpfCarteiraEntity.Data.cartoes.get(0).email = String.valueOf(mEmail.getEditText().getText());
					if (response.Data != null && response.Data.status != null) {
						// Status "1" leads to the e-mail login screen. The server message is
						// carried on the entity so that screen can display it.
						if (response.Data.status.equalsIgnoreCase("1")) {
							getValidaCpfCarteiraEntity.Message = response.Message;
							mActivity.setRegistrarLoginEmailFragment(getValidaCpfCarteiraEntity);
						} else if (response.Data.status.equalsIgnoreCase("2")) {
							mActivity.setRegistrarCriarSenhaFragment(getValidaCpfCarteiraEntity);
						}
					} else {
						// A success without data, or with a null status, shows the server message
						// inline.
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
}
