package br.com.lannevio.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;

import com.solusappv2.R;

/**
 * The alert shown when the configuration asks for a newer version of the app: its button opens
 * the app's page in the store.
 */
public class AlertInvalidVersion {

	/**
	 * Not instantiable; only the static factory builds the alert.
	 */
	private AlertInvalidVersion() {
	}

	public static AlertDialogFragment getIntance(final Activity activity) {
		AlertDialogFragment alert = AlertDialogFragment.newInstance(R.string.versao_desatualizada_titulo, R.string.versao_desatualizada_mensagem);
		alert.setOnClickPositiveListener((dialog, which) -> {
			String pacote = activity.getPackageName();
			try {
				// The market scheme opens the store app. Without a handler, startActivity throws
				// ActivityNotFoundException and the store's web page is opened instead.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pacote)));
			} catch (ActivityNotFoundException e) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pacote)));
			}
		});
		return alert;
	}
}
