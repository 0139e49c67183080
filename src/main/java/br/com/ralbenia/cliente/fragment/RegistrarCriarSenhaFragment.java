/*
 * Runs the registration step where the user picks a password. A watcher on the password field
 * recalculates three requirement checkboxes on every edit: minimum length, a mix of letters and
 * digits, and no characters other than letters and digits. Tapping the button runs validaSenhas,
 * which reads those checkboxes and compares the two fields. If both checks pass, it posts the card
 * number and e-mail of the first card in the entity passed in the arguments, together with the
 * password. A successful reply with data starts the login through Globals.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.RegistrarActivity;
import br.com.ralbenia.cliente.entity.GetValidaCpfCarteiraEntity;
import br.com.ralbenia.cliente.entity.PostCadastrarEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrarCriarSenhaFragment extends Fragment {
	public Globals mGlobals;
	private RegistrarActivity mActivity;
	private TitleCustom mTitleCustom;
	private EditTextCustom mSenha;
	private EditTextCustom mRepetirSenha;
	private TextViewCustom mTvErro;
	private CheckBox mCbMinimo;
	private CheckBox mCbLetrarNumeros;
	private CheckBox mCbCaracteresEspeciais;
	private View mLayoutMinimo;
	private View mLayoutLetrarNumeros;
	private View mLayoutCaracteresEspeciais;
	/**
	 * Registration data restored from the "cartoes" argument. Only the first card is read, and its
	 * email is expected to have been filled in by RegistrarEmailFragment before this screen is
	 * shown.
	 */
	private GetValidaCpfCarteiraEntity getValidaCpfCarteiraEntity;

	/**
	 * Builds the fragment with the data stored as a Serializable under "cartoes", the same key
	 * that onCreateView reads back.
	 */
	public static RegistrarCriarSenhaFragment newInstance(GetValidaCpfCarteiraEntity dados) {
		RegistrarCriarSenhaFragment fragment = new RegistrarCriarSenhaFragment();
		Bundle args = new Bundle();
		args.putSerializable("cartoes", dados);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_registrar_criar_senha, container, false);
		// The host must be a RegistrarActivity, since the progress wheel and the shared Globals
		// are taken from it.
		mActivity = ((RegistrarActivity)getActivity());
		mGlobals = mActivity.mGlobals;

		mSenha = (EditTextCustom)view.findViewById(R.id.edt_senha);
		mRepetirSenha = (EditTextCustom)view.findViewById(R.id.edt_repetir_senha);
		mTvErro = (TextViewCustom)view.findViewById(R.id.tv_erro);
		mTitleCustom = (TitleCustom) view.findViewById(R.id.titleCustom);
		mCbMinimo = (CheckBox)view.findViewById(R.id.cb_minimo);
		mCbLetrarNumeros = (CheckBox)view.findViewById(R.id.cb_letras_numeros);
		mCbCaracteresEspeciais = (CheckBox)view.findViewById(R.id.cb_sem_especiais);
		mLayoutMinimo = view.findViewById(R.id.confirmado_minimo);
		mLayoutLetrarNumeros = view.findViewById(R.id.confirmado_letras_numeros);
		mLayoutCaracteresEspeciais = view.findViewById(R.id.confirmado_especiais);

		getValidaCpfCarteiraEntity = null;
		Bundle args = getArguments();
		if (args != null) {
			getValidaCpfCarteiraEntity = (GetValidaCpfCarteiraEntity)args.getSerializable("cartoes");
		}

		view.findViewById(R.id.button_entrar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickProximo();
			}
		});

		// Only the first password field is watched, so the checkboxes always reflect mSenha, and
		// validaSenhas relies on them being current when the button is tapped.
		mSenha.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mTvErro.setVisibility(View.GONE);
				// Example: "abc12345" has 8 characters, no symbol, and contains both a letter and
				// a digit, so all three boxes are checked. "abc 1234" leaves the
				// special-characters box unchecked because of the space.
				if (s.toString().length() >= 1) {
					if (s.toString().length() >= 8) {
						mCbMinimo.setChecked(true);
						mLayoutMinimo.setVisibility(View.VISIBLE);
					} else {
						mCbMinimo.setChecked(false);
						mLayoutMinimo.setVisibility(View.GONE);
					}
					// Only letters and digits are allowed
					if (!s.toString().matches(".*[^A-Za-z0-9].*")) {
						mCbCaracteresEspeciais.setChecked(true);
						mLayoutCaracteresEspeciais.setVisibility(View.VISIBLE);
					} else {
						mCbCaracteresEspeciais.setChecked(false);
						mLayoutCaracteresEspeciais.setVisibility(View.GONE);
					}
					// Needs at least one digit and at least one letter anywhere in the text, in
					// any order.
					if ((s.toString().matches(".*[0-9].*")) && (s.toString().matches(".*[A-Za-z].*"))) {
						mCbLetrarNumeros.setChecked(true);
						mLayoutLetrarNumeros.setVisibility(View.VISIBLE);
					} else {
						mCbLetrarNumeros.setChecked(false);
						mLayoutLetrarNumeros.setVisibility(View.GONE);
					}
				} else {
					// When the field becomes empty, only the special-characters box is cleared,
					// which is enough for validaSenhas to reject an empty password.
					mCbCaracteresEspeciais.setChecked(false);
					mLayoutCaracteresEspeciais.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		return view;
	}

	/**
	 * Returns true only when all three requirement boxes are checked and both fields hold the same
	 * text. Otherwise it shows the matching error in mTvErro, and a failed requirement check takes
	 * precedence over a mismatch.
	 */
	private boolean validaSenhas( ) {
		if( mCbCaracteresEspeciais.isChecked() && mCbLetrarNumeros.isChecked() && mCbMinimo.isChecked()) {
			if (!mSenha.getEditText().getText().toString().equals(mRepetirSenha.getEditText().getText().toString())) {
				mTvErro.setText( getString( R.string.senhas_nao_conferem ));
				mTvErro.setVisibility( View.VISIBLE );
				return false;
			}
			return true;
		} else {
			mTvErro.setText( getString( R.string.senha_fora_padrao ));
			mTvErro.setVisibility( View.VISIBLE );
			return false;
		}
	}

	private void onClickProximo() {
		if( validaSenhas() ){
			PostCadastrarEntity.Request request = new PostCadastrarEntity.Request();
			// Assumes the entity from the arguments is present and holds at least one card.
			request.cartao = getValidaCpfCarteiraEntity.Data.cartoes.get(0).carteirinha;
			request.email = getValidaCpfCarteiraEntity.Data.cartoes.get(0).email;
			request.senha = String.valueOf(mSenha.getEditText().getText());


			// The wheel is hidden again in both callbacks before any result is shown.
			mActivity.showProgressWheel();
			mGlobals.mSyncService.postCadastroCadastrar(Globals.hashLogin, request, new Callback<PostCadastrarEntity.Response>() {
				@Override
				public void success(PostCadastrarEntity.Response response, Response response2) {
					mActivity.hideProgressWheel();
					// A Result other than success or error only hides the wheel.
					if (response.Result == Globals.RESULT_SUCCESS) {
						if (response.Data != null) {
							// Logs in with the card number and the password just registered.
							mGlobals.iniciaLogin((ProgressAppCompatActivity) getActivity(), getValidaCpfCarteiraEntity.Data.cartoes.get(0).carteirinha, mSenha.getText(), true);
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
	}
}
