/*
 * Lets the member log in: the typed login and password go to ProcessoLogin in a UsuarioTO, and
 * after a successful login onLoginRealizado runs, which subclasses override to choose the next
 * screen. The functionality read from the intent is handed to ProcessoLogin with the login; it may
 * be null.
 */
package br.com.lannevio.login.login;

import android.os.Bundle;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.tcsistemas.common.string.StringHelper;

import com.solusappv2.R;

/**
 * The login screen: login and password go to ProcessoLogin, which then opens the functionality
 * that asked for the login ("login.redirect"), if any; the screen closes on success.
 */
public class LoginActivity extends ActivityExtended {

	/**
	 * Protected so subclasses can tell whether a functionality waits for the login; null when the
	 * intent carried none.
	 */
	protected FuncionalidadeTP funcionalidadeTP;

	private EditText campoLogin;
	private EditText campoSenha;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_login);

		funcionalidadeTP = (FuncionalidadeTP) getIntent().getSerializableExtra("login.redirect");

		campoLogin = findViewById(R.id.edittext_login);
		campoSenha = findViewById(R.id.edittext_senha);

		String hintLogin = new CustomizacaoCliente(this).getHintLogin();
		// The customised hint replaces the layout's default only when it has text.
		if (StringHelper.isNotBlank(hintLogin)) {
			((TextInputLayout) findViewById(R.id.textinputlayout_login)).setHint(hintLogin);
		}

		findViewById(R.id.button_entrar).setOnClickListener(v -> entrar());
	}

	private void entrar() {
		// The login is trimmed, but the password is sent as typed, spaces included.
		String login = campoLogin.getText().toString().trim();
		String senha = campoSenha.getText().toString();

		// An empty field stops here with a warning, and nothing is sent.
		if (login.isEmpty() || senha.isEmpty()) {
			AlertAndroid.showCriticaDialog(this, getString(R.string.informe_login_senha));
			return;
		}

		UsuarioTO usuarioTO = new UsuarioTO();
		usuarioTO.setLogin(login);
		usuarioTO.setSenha(senha);

		new ProcessoLogin(this, getSupportFragmentManager(), funcionalidadeTP) {
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

				// Checking isCancelled keeps a cancelled login from closing the screen even when
				// it reported success.
				if (result && !isCancelled()) {
					onLoginRealizado();
				}
			}
		}.execute(usuarioTO);
	}

	/**
	 * After a successful login (and its redirection) the screen closes.
	 */
	protected void onLoginRealizado() {
		setResult(RESULT_OK);
		finish();
	}
}
