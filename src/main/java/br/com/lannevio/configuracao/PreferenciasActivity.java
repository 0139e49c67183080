/*
 * Reads the app's version name from the package manager and the stored configuration version from
 * the default preferences. Each value goes into one of the two formatted labels of
 * ly_preferencias.
 */
package br.com.lannevio.configuracao;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.util.LogHelper;

import com.solusappv2.R;

/**
 * The settings screen of the dashboard's menu: the app's version and the version of the
 * configuration that ProcessoConfiguracao last stored.
 */
public class PreferenciasActivity extends ActivityExtended {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_preferencias);
		setTitle(R.string.configuracoes);

		// The version stays empty if the package can't be found, so the label shows its text
		// without a version.
		String versaoApp = "";
		try {
			versaoApp = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogHelper.log(e);
		}

		// The configuration version reads as 0 until one has been stored.
		int versaoConfiguracao = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_versao_configuracao", 0);

		((TextView) findViewById(R.id.textview_versao_app)).setText(getString(R.string.versao_aplicativo, versaoApp));
		((TextView) findViewById(R.id.textview_versao_configuracao)).setText(getString(R.string.versao_configuracao, versaoConfiguracao));
	}
}
