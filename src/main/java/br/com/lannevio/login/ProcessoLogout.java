/*
 * Logs the user out as a background task. onPreExecute adds a loading dialog fragment under the
 * tag "DialogCarregando". doInBackground clears the local database tables and preferences, resets
 * the shared search criteria and notifies listeners through local broadcasts. When a user had been
 * stored, it also sends the device's messaging registration and posts a chat logout if chat data
 * is stored. onPostExecute removes the dialog by the same tag and shows a toast on success or an
 * alert dialog on failure.
 */
package br.com.lannevio.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.androidlib.gcm.GCMUtilities;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.guia.CriterioPesquisaAdapter;
import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.dao.ContratoDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.InboxDAO;
import br.com.lannevio.persistencia.dao.PesquisaDAO;
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LgpdPrefs;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.LoginPrefs;
import br.com.lannevio.util.RequestHelper;

import com.solusappv2.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProcessoLogout extends AsyncTask<UsuarioTO, String, Boolean> {

	/**
	 * Used for every DAO, preference, broadcast and toast, and kept for the lifetime of the task.
	 */
	private final Context context;

	/**
	 * Protected so subclasses such as ProcessoLogoutSilencioso can reuse the same dialog handling,
	 * or leave it out.
	 */
	protected FragmentManager fm;
	protected CustomizacaoCliente customizacaoCliente;

	public ProcessoLogout(FragmentManager fm, Context context) {
		this.fm = fm;
		this.context = context;
		// Built once here; it supplies the messaging base URL and the chat logout URL and token
		// that doInBackground reads.
		this.customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	protected void onPreExecute() {
		// Coloca o "Carregando..."
		DialogCarregando dc = new DialogCarregando();
		// commitAllowingStateLoss keeps the add from throwing if the host's state is already
		// saved. The tag must match the lookup in onPostExecute.
		fm.beginTransaction().add(dc, "DialogCarregando").commitAllowingStateLoss();
	}

	@Override
	protected Boolean doInBackground(UsuarioTO... params) {

		try {

			//obtém usário logado
			UsuarioDAO usuarioDAO = new UsuarioDAO(context);
			// The user is read before removeAll, because the messaging update further down needs
			// its login and nothing can be read after the wipe.
			UsuarioTO usuarioTO = usuarioDAO.findUsuario();

			//limpa todos os dados salvos no banco
			usuarioDAO.removeAll();
			new UsuarioAcessoDAO(context).removeAll();
			new GrupoFamiliaDAO(context).removeAll();
			new InboxDAO(context).removeDM();
			new CarteirinhaLayoutDAO(context).removeAll();
			new ContratoDAO(context).removeAll();
			new PesquisaDAO(context).removeAll();
			ContratoPrefs.clear(context);
			LoginPrefs.clear(context);
			LgpdPrefs.clear(context);

			SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
			// This default-preferences instance is reused later to read "pref_reg_id" and
			// "InfoMosia". Those keys are left in place, so they can still be read.
			share.edit().remove("Agente").apply();

			//limpa agendamento online
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			preferences.edit().remove("agendamentoOnlinePacienteDefault").apply();

			// Replaces the static criteria held by CriterioPesquisaAdapter with a fresh, empty
			// CriterioPesquisaTO.
			CriterioPesquisaAdapter.setCriterioPesquisaTO(new CriterioPesquisaTO());

			//informa que dados do login foram alterados
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Actions.getLoginAction()));
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Actions.getContratoSelecionado()));

			//se havia usuário logado, atualiza a inscrição do dispositivo na mensageria
			if(usuarioTO != null ){
				String reg_id = share.getString("pref_reg_id", null); // pega o token salvo no celular

				Map<String, String> params2 = ProcessoLogin.getLoginParams(context, usuarioTO.getLogin(), false);
				String url = customizacaoCliente.getUrlBaseMensageria() + "inscricao";
				// reg_id is null when no token was ever saved, and it is passed on as is.
				GCMUtilities.register(context, reg_id, url, params2);
			}

			String infoMosia = share.getString("InfoMosia", null);
			String mosiaApiLogout = customizacaoCliente.getMosiaApiLogout();

			// The chat logout runs only when the stored InfoMosia is non-blank and the
			// customization gives a non-empty logout URL.
			if( infoMosia != null && !infoMosia.trim().isEmpty() && !mosiaApiLogout.isEmpty()){
				// A missing "caller" object or "caller_key" throws JSONException. The catch below
				// then returns false, although the local data is already cleared.
				JSONObject obj = (JSONObject) new JSONObject(infoMosia).get("caller");

				String callerKey = obj.getString("caller_key");

				HashMap<String, String> postDataParams = new HashMap<>();
				postDataParams.put("token_chat", customizacaoCliente.getMosiaToken());
				postDataParams.put("caller_key", callerKey);

				new RequestHelper(context).post("Logout_Mosia", mosiaApiLogout, postDataParams);
			}

			return true;
		} catch (Exception e) {
			// Any exception is logged and turns into false. Whatever was removed before the
			// failure stays removed.
			LogHelper.log(e);
		}

		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {

		if (!this.isCancelled()) {
			Fragment f = fm.findFragmentByTag("DialogCarregando");
			if (f != null) {
				fm.beginTransaction().remove(f).commitAllowingStateLoss();
			}

			// false shows the erro_na_busca alert, and true shows the logout toast.
			if (!result) {
				AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
				fm.beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
			} else {
				Toast.makeText(context, R.string.logoff_realizado_com_sucesso, Toast.LENGTH_SHORT).show();
			}

		}
	}

}
