/*
 * Revalidates the stored login with the server and refreshes the plan data that goes with it. Once
 * the user is found and the device is online, the check runs at most once a day, unless the task
 * is forced or a mandatory relogin timestamp has been reached. It can also refresh LGPD terms
 * acceptance first. On a good response, doInBackground wipes the local tables, persists the
 * freshly parsed login and broadcasts a relogin. On a rejected response, it runs a silent logout
 * instead. The inherited field retorno carries the server reply to onPostExecute, which chooses
 * between redirecting, opening the login screen and showing a server-failure alert.
 */
package br.com.lannevio.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.lgpd.LgpdActivity;
import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.dao.ContratoDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LgpdPrefs;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.LoginPrefs;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.lannevio.util.RetornoSemListaGenericWS;

import com.fasterxml.jackson.databind.JavaType;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solusappv2.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Este processo verifica se o usuario ainda é válido e atualiza as informações de plano.
 * <p/>
 */
public class ProcessoVerificaLogin extends ProcessoLogin {

	private static final String TAG = "ProcessoVerificaLogin";

	/**
	 * When true, the task bypasses the "already validated today" shortcut.
	 */
	private boolean force = false;
	/**
	 * Starts as true, so the LGPD screen opens only when the terms check succeeded and reported
	 * the terms as not accepted.
	 */
	private boolean novosTermosDeUsoAceito = true;

	public ProcessoVerificaLogin(Activity activity, FragmentManager fm, FuncionalidadeTP funcionalidadeTP) {
		super(activity, fm, funcionalidadeTP);
	}

	public ProcessoVerificaLogin(Activity activity, FragmentManager fm, FuncionalidadeTP funcionalidadeTP, boolean force) {
		super(activity, fm, funcionalidadeTP);
		this.force = force;
	}

	@Override
	protected Boolean doInBackground(UsuarioTO... params) {
		UsuarioDAO usuarioDAO = new UsuarioDAO(activityExtended);

		UsuarioTO usuarioLocal = usuarioDAO.findUsuario();

		// With no stored user the result is false, so onPostExecute takes the login-screen branch
		// whenever retorno holds no successful status.
		if (usuarioLocal == null) {
			LogHelper.log(TAG, "Usuário não logado");

			return false;
		}

		if (!FragmentExtended.isOnline(activityExtended)) {
			LogHelper.log(TAG, "Usuário offline");

			// Offline users keep the cached session and are redirected without any server
			// validation.
			return true;
		}

		try {
			// A failure in the LGPD check is logged and does not stop the login validation.
			if (customizacaoCliente.getUtilizaLanneVioLgpd()){
				getVerificaTermoAceito();
			}
		} catch (Exception ignore) {
			LogHelper.log(ignore);
		}

		// isToRelogin runs first on every call that reaches here, and it writes a timestamp when
		// it returns true. The forced relogin therefore happens once per configured threshold,
		// even if the user was already validated that day.
		if (!isToRelogin() && !force && usuarioLocal.getDtUltimaValidacao() != null && DateUtils.isToday(usuarioLocal.getDtUltimaValidacao().getTime())) {
			LogHelper.log(TAG, "Já validado hoje");

			return true;
		}

		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activityExtended);
			String reg_id = preferences.getString("pref_reg_id", null);

			String id_operadora = customizacaoCliente.getIdOperadora();

			JavaType javaType = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(RetornoListaComCriticaGenericWS.class, RetornoLoginTO.class, AlertaTO.class);

			Map<String, String> postDataParams = new HashMap<>();
			postDataParams.put("LG_TYPE", "5");
			postDataParams.put("LG_USR", usuarioLocal.getLogin());
			postDataParams.put("LG_PSW", usuarioLocal.getSenha());
			// Tags crash reports with the login being validated.
			FirebaseCrashlytics.getInstance().setCustomKey("userlogged", usuarioLocal.getLogin());
			postDataParams.put("LG_TOKEN", reg_id);
			postDataParams.put("MSHASH", customizacaoCliente.getMsHash());
			postDataParams.put("id_operadora", id_operadora);
			postDataParams.put("plataforma", "1");
			postDataParams.put("plataforma_versao", String.valueOf(Build.VERSION.SDK_INT));
			postDataParams.put("device_tipo", String.valueOf(activityExtended.getResources().getInteger(R.integer.device_tipo)));

			String url = customizacaoCliente.getUrlBaseLogin() + "acesso";
			String string = new RequestHelper(activityExtended).post(TAG, url, postDataParams);

			// Stored in the inherited field so that onPostExecute can inspect its status.
			retorno = ProcessoConfiguracao.mapper.readValue(string, javaType);
			
			// Returns before any local data is touched, so a 503 keeps the cached session in
			// place.
			if (isServiceUnavailable(retorno)) {
				LogHelper.log(TAG, "Serviço não disponível");

				return false;
			}

			if (retorno.getStatus()) {
				// The login is parsed only on success, so loginParsedTO is read later only when
				// the status is true.
				loginParsedTO = parseLogin(usuarioLocal.getLogin());
				getLayoutCarteirinha();
			}

			// Local data is wiped after the login is parsed and the layout fetched, and before
			// the status is checked. On success, persisteLogin repopulates it.
			usuarioDAO.removeAll();
			new GrupoFamiliaDAO(activityExtended).removeAll();
			new UsuarioAcessoDAO(activityExtended).removeAll();
			new ContratoDAO(activityExtended).removeAll();
			new CarteirinhaLayoutDAO(activityExtended).removeAll();
			SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(activityExtended);
			share.edit().remove("Agente").commit();

			if (!retorno.getStatus()) {
				// Runs ProcessoLogout's full cleanup without its dialog or toast. That cleanup
				// clears the inbox, search data and preferences, which this wipe leaves in place.
				executaLogoutCompleto(activityExtended);

				return false;
			}

			// A success that yields no logged-in user is treated the same as a rejection.
			if (retorno.getStatus() && loginParsedTO.getUsuarioLogado() == null) {
				executaLogoutCompleto(activityExtended);

				return false;
			}

			usuarioDAO.persisteLogin(loginParsedTO);

			LocalBroadcastManager.getInstance(activityExtended).sendBroadcast(new Intent(Actions.getReLoginAction()));
		} catch (Exception e) {
			// A network or parsing failure returns false. If it happens after the wipe, the local
			// data stays cleared.
			LogHelper.log(e);

			return false;
		}

		return true;
	}

	/**
	 * Sends a GET with id_plataforma "1". When the status is true, it saves the acceptance flag
	 * and date in LgpdPrefs and updates novosTermosDeUsoAceito. A false status leaves the flag
	 * unchanged, and errors are logged here.
	 */
	private void getVerificaTermoAceito() throws IOException {
		Map<String, String> postDataParams = new HashMap<>();
		String url = customizacaoCliente.getUrlLanneVioLgpd() + "getVerificaAceite";
		postDataParams.put("id_plataforma", "1");
		try {
			String string = new RequestHelper(activityExtended).get(TAG, url, postDataParams);
			JavaType javaType = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(RetornoSemListaGenericWS.class, AceitoTermosUsoTO.class, CriticaMensageriaTO.class);

			RetornoSemListaGenericWS <AceitoTermosUsoTO, CriticaMensageriaTO > ws = ProcessoConfiguracao.mapper.readValue( string, javaType );
			if( ws.getStatus() ) {
				AceitoTermosUsoTO aceitoTermosUsoTO = ws.getData();
				LgpdPrefs.setUltimoTermosUsoAceito(activityExtended, aceitoTermosUsoTO.isAceito(), aceitoTermosUsoTO.getDataAceite());
				novosTermosDeUsoAceito = aceitoTermosUsoTO.isAceito();
			}
		}
		catch (Exception e){
			LogHelper.log(e);
		}
	}

	/**
	 * Compares epoch seconds. For example, with a minimum of "1000", a stored "900" and a current
	 * time of 1200, the stored value is stale and the threshold is reached, so it stores "1200"
	 * and returns true. The next call sees 1200 ≥ 1000 and returns false. A value that is not a
	 * number is logged and gives false.
	 */
	private boolean isToRelogin() {
		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(activityExtended);
		String dataMinimaReloginObrigatorio = customizacaoCliente.getDataMinimaReloginObrigatorio();
		// Seconds, to match the units of the configured date and of the stored preference.
		long currentTimestamp = System.currentTimeMillis()/1000;

		try {
			if (dataMinimaReloginObrigatorio != null &&
					!dataMinimaReloginObrigatorio.isEmpty()) {

				String timestampRelogin = LoginPrefs.getPrefTimestampRelogin(activityExtended);
				boolean prefTimestampReloginDesatualizado = timestampRelogin == null ||
						Long.parseLong(timestampRelogin) < Long.parseLong(dataMinimaReloginObrigatorio);

				if (prefTimestampReloginDesatualizado && currentTimestamp >= Long.parseLong(dataMinimaReloginObrigatorio)) {
					LoginPrefs.setPrefTimestampRelogin(activityExtended, String.valueOf(currentTimestamp));

					return true;
				}
			}
		} catch (Exception e) {
			LogHelper.log(e);
		}

		return false;
	}

	/**
	 * Returns true only when the first critique carries the code "503". A null response or an
	 * empty list gives false.
	 */
	private boolean isServiceUnavailable(RetornoListaComCriticaGenericWS<RetornoLoginTO, AlertaTO> ws) {
		if (ws != null) {
			List<AlertaTO> criticaList = ws.getCriticaList();
			if (criticaList != null && !criticaList.isEmpty() && criticaList.get(0).getCodigo().equals("503")) {
				return true;
			}
		}
		return false;
	}

	private void executaLogoutCompleto(final Activity activity) {
		ProcessoLogoutSilencioso processoLogoutSilencioso = new ProcessoLogoutSilencioso(fm, activity);
		// THREAD_POOL_EXECUTOR lets the logout start without waiting behind tasks on the default
		// serial executor. The array is empty because ProcessoLogout reads the user from the DAO
		// instead of from its params.
		processoLogoutSilencioso.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new UsuarioTO[] {});
	}

	@Override
	protected void onPostExecute(Boolean result) {

		if (!this.isCancelled()) {
			Fragment f = fm.findFragmentByTag("DialogCarregando");
			if (f != null) {
				fm.beginTransaction().remove(f).commitAllowingStateLoss();
			}

			if (result) {
				// Redirects on success, then opens the LGPD screen on top when the terms are
				// reported as not accepted.
				redireciona();
				if (customizacaoCliente.getUtilizaLanneVioLgpd()) {
					if (!novosTermosDeUsoAceito) {
						LgpdActivity.open(activityExtended);
					}
				}
			} else if (retorno == null || !retorno.getStatus()) {

				// With no response or a rejected one, the user goes to the login screen, and the
				// requested feature is passed on as "login.redirect".
				Intent intent = new Intent(activityExtended, LoginActivity.class);
				intent.putExtra("login.redirect", this.funcionalidadeTP);
				activityExtended.startActivity(intent);
			} else {
				// Reached when the server accepted the login but the result was still false, such
				// as an exception thrown after the status check.
				AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance( R.string.informacao, R.string.falha_acesso_servidor );
				fm.beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
			}

		}
	}

	/**
	 * Its empty pre- and post-execute hooks suppress the loading dialog, toast and alert, while
	 * the inherited background cleanup runs unchanged. As an inner class, it holds a reference to
	 * the enclosing task.
	 */
	class ProcessoLogoutSilencioso extends ProcessoLogout {


		public ProcessoLogoutSilencioso(FragmentManager fm, Context context) {
			super(fm, context);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}
	}
}
