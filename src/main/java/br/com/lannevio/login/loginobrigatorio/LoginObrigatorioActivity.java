package br.com.lannevio.login.loginobrigatorio;

import android.content.Intent;

import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.login.login.LoginActivity;

/**
 * The login screen when the app may only be used logged in: going back leaves the app, and a
 * login with no functionality to open goes to the dashboard.
 */
public class LoginObrigatorioActivity extends LoginActivity {

	@Override
	protected void onLoginRealizado() {
		// With a functionality, ProcessoLogin has already opened it, so only a plain login needs
		// the dashboard.
		if (funcionalidadeTP == null) {
			Intent intent = new Intent(this, DashboardActivity.class);
			// Closes the screens above an existing dashboard instead of stacking a second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Closes this and every screen below it in the task, leaving the app.
		finishAffinity();
	}
}
