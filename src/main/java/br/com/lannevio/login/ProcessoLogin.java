package br.com.lannevio.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OpenFuncionalidade;
import br.com.lannevio.common.SemPermissaoException;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.contrato.selecionado.ListContratoActivity;
import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.dao.ContratoDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.lannevio.util.RetornoListaComCriticaWS;
import br.com.tcsistemas.common.date.DataHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solusappv2.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Logs the member in with the login and password given to execute: asks the login service
 * ("acesso"), turns its reply into a LoginParsedTO, fetches the card layouts, replaces what is
 * stored with it and then opens the functionality that asked for the login, if any. Subclasses
 * change what happens before or after (ProcessoVerificaLogin revalidates the stored user).
 */
public abstract class ProcessoLogin extends AsyncTask<UsuarioTO, String, Boolean> {

	/**
	 * Passed to RequestHelper with each request, besides naming the log source.
	 */
	private static final String TAG = "ProcessoLogin";

	protected Activity activityExtended;
	protected FragmentManager fm;
	protected FuncionalidadeTP funcionalidadeTP;
	protected CustomizacaoCliente customizacaoCliente;
	protected LoginParsedTO loginParsedTO;
	protected RetornoListaComCriticaGenericWS<RetornoLoginTO, AlertaTO> retorno;

	/**
	 * The password typed, kept when the service hands back no credential of its own.
	 */
	private String senhaInformada;

	public ProcessoLogin(Activity activity, FragmentManager fm, FuncionalidadeTP funcionalidadeTP) {
		this.activityExtended = activity;
		this.fm = fm;
		this.funcionalidadeTP = funcionalidadeTP;
		this.customizacaoCliente = new CustomizacaoCliente(activity);
	}

	@Override
	protected void onPreExecute() {
		// Adds the dialog only when absent, so a second run does not stack two.
		// commitAllowingStateLoss avoids the exception thrown once the activity has saved its
		// state.
		if (fm.findFragmentByTag("DialogCarregando") == null) {
			fm.beginTransaction().add(new DialogCarregando(), "DialogCarregando").commitAllowingStateLoss();
		}
	}

	@Override
	protected Boolean doInBackground(UsuarioTO... params) {
		// Offline or without a user, it fails before any request. retorno then stays null and the
		// generic message is shown.
		if (params.length == 0 || params[0] == null || !FragmentExtended.isOnline(activityExtended)) {
			return false;
		}

		UsuarioTO usuarioInformado = params[0];
		// Kept before the request so parseLogin can fall back to it when the reply has no password
		// of its own.
		senhaInformada = usuarioInformado.getSenha();

		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activityExtended);

			Map<String, String> postDataParams = getLoginParams(activityExtended, usuarioInformado.getLogin(), true);
			postDataParams.put("LG_TYPE", "1");
			postDataParams.put("LG_PSW", usuarioInformado.getSenha());
			// The stored push token; null when no token has arrived yet.
			postDataParams.put("LG_TOKEN", preferences.getString("pref_reg_id", null));

			String url = customizacaoCliente.getUrlBaseLogin() + "acesso";
			String string = new RequestHelper(activityExtended).post(TAG, url, postDataParams);

			// Read through getTipoRetorno so a subclass can expect another reply type.
			retorno = ProcessoConfiguracao.mapper.readValue(string, getTipoRetorno());

			// A failed status leaves retorno set, so onPostExecute can show its first critique.
			if (!retorno.getStatus()) {
				return false;
			}

			loginParsedTO = parseLogin(usuarioInformado.getLogin());

			if (loginParsedTO.getUsuarioLogado() == null) {
				return false;
			}

			// Every request finishes before the wipe below. An exception up to here leaves the
			// earlier stored login untouched.
			getLayoutCarteirinha();

			// A new login replaces whatever an earlier one stored.
			UsuarioDAO usuarioDAO = new UsuarioDAO(activityExtended);
			usuarioDAO.removeAll();
			new GrupoFamiliaDAO(activityExtended).removeAll();
			new UsuarioAcessoDAO(activityExtended).removeAll();
			new ContratoDAO(activityExtended).removeAll();
			new CarteirinhaLayoutDAO(activityExtended).removeAll();

			usuarioDAO.persisteLogin(loginParsedTO);
		} catch (Exception e) {
			LogHelper.log(e);

			return false;
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (this.isCancelled()) {
			return;
		}

		Fragment f = fm.findFragmentByTag("DialogCarregando");
		if (f != null) {
			// The loading dialog is removed before redirecting or alerting, so it never covers the
			// next screen or message.
			fm.beginTransaction().remove(f).commitAllowingStateLoss();
		}

		if (result) {
			redireciona();
		} else {
			String mensagem = activityExtended.getString(R.string.falha_acesso_servidor);
			// Shows the server's first critique when it has text, otherwise the generic server
			// failure message.
			if (retorno != null && retorno.getCriticaList() != null && !retorno.getCriticaList().isEmpty()
					&& StringHelper.isNotBlank(retorno.getCriticaList().get(0).getMensagem())) {
				mensagem = retorno.getCriticaList().get(0).getMensagem();
			}
			AlertAndroid.showCriticaDialog(activityExtended, mensagem);
		}
	}

	protected JavaType getTipoRetorno() {
		return ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(RetornoListaComCriticaGenericWS.class, RetornoLoginTO.class, AlertaTO.class);
	}

	/**
	 * Builds what the reply in retorno brings for the given login. Every beneficiary it lists is an
	 * active member of the family group; the one whose LOGIN is this login is the logged one and
	 * gives the user, and a reply without it gives no user.
	 */
	protected LoginParsedTO parseLogin(String login) throws Exception {
		LoginParsedTO parsed = new LoginParsedTO();

		// An empty reply gives an object with no user, which makes the login fail.
		if (retorno == null || retorno.getData() == null || retorno.getData().isEmpty()) {
			return parsed;
		}

		RetornoLoginTO retornoLoginTO = retorno.getData().get(0);
		UsuarioTO usuarioLogado = null;
		List<GrupoFamiliaTO> grupoList = new ArrayList<>();

		if (retornoLoginTO.getBeneficiarios() != null) {
			for (JsonNode beneficiario : retornoLoginTO.getBeneficiarios()) {
				LoginTO loginTO = ProcessoConfiguracao.mapper.treeToValue(beneficiario, LoginTO.class);
				// Compared ignoring case; a null login matches no beneficiary.
				boolean logado = login != null && login.equalsIgnoreCase(loginTO.getLOGIN());

				GrupoFamiliaTO grupoFamiliaTO = new GrupoFamiliaTO();
				// The beneficiary's raw JSON is stored as it came, not rebuilt from LoginTO.
				grupoFamiliaTO.setJsonRetornoLogin(beneficiario.toString());
				grupoFamiliaTO.setNome(loginTO.getNOME());
				grupoFamiliaTO.setMatricula(loginTO.getMATRI());
				grupoFamiliaTO.setCdContrato(loginTO.getNUMERO_CONTRATO());
				grupoFamiliaTO.setPlano(loginTO.getCONVENIO_DESCRICAO_ANS());
				grupoFamiliaTO.setFgLogado(logado);
				grupoFamiliaTO.setAtivo(true);
				grupoList.add(grupoFamiliaTO);

				// If the login appears twice, only the first match becomes the user, though both
				// are flagged as logged.
				if (logado && usuarioLogado == null) {
					usuarioLogado = new UsuarioTO();
					usuarioLogado.setLogin(login);
					// A non-blank password from the service wins over the one typed.
					usuarioLogado.setSenha(StringHelper.isNotBlank(retornoLoginTO.getSenha()) ? retornoLoginTO.getSenha() : senhaInformada);
					usuarioLogado.setNome(loginTO.getNOME());
					usuarioLogado.setMatricula(loginTO.getMATRI());
					usuarioLogado.setPlano(loginTO.getCONVENIO_DESCRICAO_ANS());
					// Marks this moment as the last successful validation.
					usuarioLogado.setDtUltimaValidacao(new Date());
				}
			}
		}

		parsed.setUsuarioLogado(usuarioLogado);
		parsed.setGrupoList(grupoList);
		parsed.setContratoTOList(retornoLoginTO.getContratos());
		parsed.setUsuarioAcessoTOList(retornoLoginTO.getAcessos());
		parsed.setAgente(retornoLoginTO.getAgente());
		parsed.setMosia(retornoLoginTO.getMosia());
		// Only non-blank text is parsed; otherwise the date stays null.
		if (StringHelper.isNotBlank(retornoLoginTO.getData())) {
			parsed.setDate(DataHelper.parse(retornoLoginTO.getData(), DataHelper.FormatoData.YYYYtcMMtcDDHHmmss));
		}

		return parsed;
	}

	/**
	 * Fetches the card layouts of the logged user into loginParsedTO. A failure leaves them out:
	 * the login stands without them.
	 */
	protected void getLayoutCarteirinha() {
		// The layout request needs the logged user's login, so without it nothing is fetched.
		if (loginParsedTO == null || loginParsedTO.getUsuarioLogado() == null) {
			return;
		}

		try {
			Map<String, String> params = getLoginParams(activityExtended, loginParsedTO.getUsuarioLogado().getLogin(), true);
			String url = customizacaoCliente.getUrlBaseServicos() + "busca_layout_carteirinha.php";
			String string = new RequestHelper(activityExtended).get(TAG, url, params);

			JavaType javaType = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(RetornoListaComCriticaWS.class, CarteirinhaLayoutTO.class);
			RetornoListaComCriticaWS<CarteirinhaLayoutTO> layouts = ProcessoConfiguracao.mapper.readValue(string, javaType);

			// A false status leaves the layout list null.
			if (layouts.getStatus()) {
				loginParsedTO.setCarteirinhaLayoutTOList(layouts.getData());
			}
		} catch (Exception e) {
			LogHelper.log(e);
		}
	}

	/**
	 * After a login: with more than one contract and contract selection on, the member picks one
	 * first (ListContratoActivity opens the functionality then); otherwise the functionality that
	 * asked for the login opens, if there is one and the member may use it.
	 */
	protected void redireciona() {
		// With one contract or none, it goes straight to the functionality.
		if (customizacaoCliente.getUtilizacaSelecaoContratos() && loginParsedTO != null
				&& loginParsedTO.getContratoTOList() != null && loginParsedTO.getContratoTOList().size() > 1) {
			Intent intent = new Intent(activityExtended, ListContratoActivity.class);
			// Passes the functionality on so ListContratoActivity can open it after the choice.
			intent.putExtra("login.redirect", funcionalidadeTP);
			activityExtended.startActivity(intent);
			return;
		}

		// With no functionality requested, the member stays on the current screen.
		if (funcionalidadeTP == null) {
			return;
		}

		try {
			new OpenFuncionalidade(funcionalidadeTP).abre(activityExtended);
		} catch (SemPermissaoException e) {
			AlertAndroid.showCriticaDialog(activityExtended, StringHelper.isNotBlank(e.getMessage())
					? e.getMessage() : activityExtended.getString(R.string.acesso_negado));
		}
	}

	/**
	 * The parameters that identify this device and login to the operator's services. logado says
	 * whether the login is signing in (true) or leaving (false).
	 */
	public static Map<String, String> getLoginParams(Context context, String login, boolean logado) {
		// The same keys are sent on every call. A null login is put as a null value, which HashMap
		// accepts.
		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

		Map<String, String> params = new HashMap<>();
		params.put("LG_USR", login);
		params.put("MSHASH", customizacaoCliente.getMsHash());
		params.put("id_operadora", customizacaoCliente.getIdOperadora());
		params.put("plataforma", "1");
		// The Android API level, for example 33 on Android 13.
		params.put("plataforma_versao", String.valueOf(Build.VERSION.SDK_INT));
		params.put("device_tipo", String.valueOf(context.getResources().getInteger(R.integer.device_tipo)));
		// Sent as the text "1" or "0".
		params.put("logado", logado ? "1" : "0");
		return params;
	}

	/**
	 * The operator's service agent that the login reply names; kept as JSON under "Agente".
	 */
	public static class Agente implements Serializable {

		private String nome;
		private String telefone1;

		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}

		public String getTelefone1() {
			return telefone1;
		}

		public void setTelefone1(String telefone1) {
			this.telefone1 = telefone1;
		}

		/**
		 * Gson writes the fields under their own names, so nome and telefone1 are the keys
		 * fromJson reads back.
		 */
		public String toJson() {
			return new Gson().toJson(this);
		}

		/**
		 * Null when the text is not an agent's JSON.
		 */
		public static Agente fromJson(String json) {
			// Gson also returns null for a null text without throwing.
			try {
				return new Gson().fromJson(json, Agente.class);
			} catch (JsonSyntaxException e) {
				LogHelper.log(e);
				return null;
			}
		}
	}
}
