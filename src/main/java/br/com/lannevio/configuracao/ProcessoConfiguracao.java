/*
 * Downloads the app's remote configuration in the background and stores it locally, reporting the
 * outcome as one of four integer codes. doInBackground sends the app version, the stored
 * configuration version and a card reduction factor as query parameters. It parses the reply,
 * saves the raw "registros" JSON through ConfiguracaoDAO, refreshes the client customization and
 * broadcasts the change. It may then fetch the contact list once. A finally block then runs two
 * more lookups on every return path: emergency data for one operator and the terms-of-use
 * acceptance check.
 */
package br.com.lannevio.configuracao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.contato.ProcessoLoadContato;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.lgpd.LgpdActivity;
import br.com.lannevio.login.AceitoTermosUsoTO;
import br.com.lannevio.persistencia.dao.ConfiguracaoDAO;
import br.com.lannevio.persistencia.dao.ContatoDAO;
import br.com.lannevio.persistencia.dao.ContatosItensDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.ConfiguracaoPO;
import br.com.lannevio.persistencia.po.ContatoItensPO;
import br.com.lannevio.persistencia.po.ContatoPO;
import br.com.lannevio.persistencia.po.UsuarioPO;
import br.com.lannevio.to.ConfiguracaoTO;
import br.com.lannevio.to.ContatoTO;
import br.com.lannevio.to.ContatosItensTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.CarteirinhaHelper;
import br.com.lannevio.util.ConfigurationHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LgpdPrefs;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoSemListaGenericWS;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solusappv2.R;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ProcessoConfiguracao extends AsyncTask<Void, String, Integer> {
    private static final String TAG = "ProcessoConfiguracao";

    /**
     * Result codes returned by doInBackground: ERRO on a failed request or parse, SUCESSO when
     * done or offline, DESATUALIZADO when the app needs an upgrade, INEXISTENTE when the reply has
     * no configuration record.
     */
    public static final int ERRO = 0;
    public static final int SUCESSO = 1;
    public static final int DESATUALIZADO = 2;
    public static final int INEXISTENTE = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProcessoConfiguracaoST {
    }

    /**
     * Shared by every parse in this class. Unknown JSON fields are ignored instead of failing, and
     * a single JSON value is accepted where a list is expected.
     */
    public static ObjectMapper mapper = new ObjectMapper();

    static {
        mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    private final FragmentManager fragmentManager;
    protected Context context;
    protected AlertDialog.Builder builder;
    private SharedPreferences defaultSharedPreferences;
    private CustomizacaoCliente customizacaoCliente;

    protected DialogCarregando progress;

    /**
     * The CustomizacaoCliente built here is the one getVerificaTermoAceito and the LGPD check in
     * the finally block read.
     */
    public ProcessoConfiguracao(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected void onPreExecute() {
        if (getShowProgress() && !isCancelled()) {
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state, where a plain commit would throw. When getShowProgress returns false,
            // progress and builder stay null.
            progress = DialogCarregando.instantiate((String) null, context.getString(R.string.configurando_aplicativo));
            fragmentManager.beginTransaction().add(progress, "DialogCarregando").commitAllowingStateLoss();
            builder = new AlertDialog.Builder(context);
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // Assigned here, not in the constructor, and buscaContatos reads this field, so it must be
        // set before buscaContatos runs.
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();

        // Offline counts as success. The finally block below still runs and makes its own
        // requests.
        if (!FragmentExtended.isOnline(context)) {
            return SUCESSO;
        }

        try {
            int appVersion;
            try {
                Map<String, String> params = new HashMap<>();
                params.put("key", ConfigurationHelper.getConfigurationKey());

                PackageInfo packageInfo = null;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    appVersion = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    LogHelper.log(e);
                    appVersion = 0;
                }

                // The factor is always saved, but it is only sent to the server when positive.
                float fatorReducao = CarteirinhaHelper.verificaPercentualReducaoDisplayCarteirinha(
                        context,
                        CarteirinhaHelper.PORTRAIT
                );

                edit.putFloat("pref_fator_reducao", fatorReducao);
                edit.apply();

                if(fatorReducao > 0) {
                    params.put("reduz_carteirinha", String.valueOf(fatorReducao));
                }

                params.put("appVersion", String.valueOf(appVersion));
                // Sends the configuration version already stored, which is 0 before any
                // configuration has been saved.
                params.put("versao", String.valueOf(defaultSharedPreferences.getInt("pref_versao_configuracao", 0)));
                params.put("plataforma", "android");

                {
                    RequestHelper requestHelper = new RequestHelper(context);
                    try {
                        String configuracao = requestHelper.get("ProcessoConfiguracao", "https://config.example/plataforma_beneficiario/rede_credenciada/servicos/versao4/guia-config.php", params);

                        // The reply is expected to look like {"resultado":{"registros":{...}}}. A
                        // missing "resultado" or "registros" leaves a null and yields INEXISTENTE,
                        // with nothing stored.
                        ResultadoWrapper resultado = mapper.readValue(configuracao, ResultadoWrapper.class);
                        if (resultado.configuracaoWrapper == null || resultado.configuracaoWrapper.getConfiguracaTO() == null) {
                            return INEXISTENTE;
                        }

                        ConfiguracaoTO configuracaTO = resultado.configuracaoWrapper.getConfiguracaTO();

                        // The new version is saved before the raw record is written, so a later
                        // failure in this block still leaves the newer version number in
                        // preferences.
                        edit.putInt("pref_versao_configuracao", configuracaTO.getVersao());
                        FirebaseCrashlytics.getInstance().setCustomKey("config", configuracaTO.getVersao());
                        edit.apply();

                        JsonNode jsonNode = mapper.readTree(configuracao);
                        // findValue returns the first field named "registros" anywhere in the
                        // tree. toString re-serializes it as JSON text, which is what
                        // ConfiguracaoPO stores.
                        String registros = jsonNode.findValue("registros").toString();

                        ConfiguracaoDAO configuracaoDAO = new ConfiguracaoDAO(context);
                        // The table is cleared first, so only the configuration just received
                        // remains.
                        configuracaoDAO.removeAll();

                        ConfiguracaoPO configuracaoPO = new ConfiguracaoPO(configuracaTO.getVersao(), registros);
                        configuracaoDAO.remove(configuracaoPO);
                        configuracaoDAO.create(configuracaoPO);

                        // refresh customização do app com a nova configuração do webservice
                        CustomizacaoCliente.refreshConfiguracao(context);

                        UsuarioDAO usuarioDAO = new UsuarioDAO(context);
                        UsuarioTO usuarioTO = usuarioDAO.findUsuario();

                        if (usuarioTO != null) {
                            // Date(0) is the epoch, the earliest possible value, so the saved
                            // user's last validation is older than any real timestamp.
                            usuarioTO.setDtUltimaValidacao(new Date(0));
                            usuarioDAO.update(new UsuarioPO(usuarioTO));
                        }

                        // Sent only after the database and customization are updated, so receivers
                        // reading the configuration see the new values.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Actions.getRefreshConfiguracao()));

                        // Checked after storing, so an outdated app still keeps the new
                        // configuration, but the contact fetch is skipped.
                        if (CustomizacaoCliente.needUpgrade(context, configuracaTO)) {
                            return DESATUALIZADO;
                        }

                        // Contacts are only fetched once. buscaContatos sets the flag once they
                        // are stored, so a failed fetch is retried on later runs.
                        if (!defaultSharedPreferences.getBoolean("pref_cache_contatos", false)) {
                            try {
                                // Failures here are only logged and never change the SUCESSO
                                // result.
                                buscaContatos();
                            } catch (Exception e) {
                                LogHelper.log(e);
                            }
                        }
                    } catch (Exception e) {
                        LogHelper.log(e);
                        return ERRO;
                    }
                }
                return SUCESSO;

            } catch (Exception e) {
                LogHelper.log(e);
            }

            return ERRO;
        } finally {
        	// Runs after every return above, including the offline one. Its own failures are
        	// logged so they cannot replace the returned code.
        	try{
                CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

                String idOperadora = customizacaoCliente.getIdOperadora();
                // The null check comes first because parseByCodigo receives the raw id. The
                // emergency data is fetched only when that id parses to this one operator
                // constant.
                if (idOperadora != null && OperadoraTP.UNIMED_NERS == OperadoraTP.parseByCodigo(idOperadora)) {
                    JavaType javaType = mapper.getTypeFactory().constructType(EmergenciaTO.class);
                    String url = customizacaoCliente.getUrlFuncEspecifica2();
                    Map<String, String> params = new HashMap<>();
                    String json = new RequestHelper(context).get("ProcessoConfiguracao", url, params);

                    EmergenciaTO emergenciaTO = mapper.readValue(json, javaType);
                    EmergenciaPrefs.setEmergenciaTO(context, emergenciaTO);
                }
            }catch (Exception e) {
                LogHelper.log(e);
            }

            GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(context);
            GrupoFamiliaTO grupoFamiliaTO = grupoFamiliaDAO.findLogado();

            // Uses the field set in the constructor; the local created at the top of this block is
            // out of scope here. The check runs only when a logged family group exists.
            if (customizacaoCliente.getUtilizaLanneVioLgpd() && grupoFamiliaTO != null) {
                try {
                    getVerificaTermoAceito();
                } catch (IOException e) {
                    LogHelper.log(e);
                }
            }
        }
    }

    /**
     * Asks the LGPD service whether the current terms were accepted and stores the answer in
     * LgpdPrefs. When the answer is "not accepted", it arranges for the dashboard to open
     * LgpdActivity. Every failure is caught and logged inside the method.
     */
    private void getVerificaTermoAceito() throws IOException {
        Map<String, String> params = new HashMap<>();
        String url = customizacaoCliente.getUrlLanneVioLgpd() + "getVerificaAceite";
        params.put("id_plataforma", "1");

        try {
            Context c = context;
            String retorno = new RequestHelper(c).get("ProcessoConfiguracao", url, params);
            JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoSemListaGenericWS.class, AceitoTermosUsoTO.class, CriticaMensageriaTO.class);
            RetornoSemListaGenericWS retornoWS = mapper.readValue(retorno, javaType);
            // When the status is false, nothing is stored and no callback is installed.
            if(retornoWS.getStatus()){ // verifica novos termos
                AceitoTermosUsoTO aceitoTermosUsoTO = (AceitoTermosUsoTO) retornoWS.getData();
                LgpdPrefs.setUltimoTermosUsoAceito(c, aceitoTermosUsoTO.isAceito(), aceitoTermosUsoTO.getDataAceite());
                if(!aceitoTermosUsoTO.isAceito()) {
                    // Stores a static callback on DashboardActivity instead of opening the screen
                    // directly. When the dashboard invokes it, LgpdActivity opens 500 ms later on
                    // the UI thread, and the callback clears itself so it fires only once.
                    DashboardActivity.iDashboardVerificaNovosTermos = activityDashboard -> new Handler().postDelayed(() -> activityDashboard.runOnUiThread(() -> {
                        LgpdActivity.open(activityDashboard);
                        DashboardActivity.iDashboardVerificaNovosTermos = null;
                    }), 500);
                }
            }
        } catch (Exception e) {
            LogHelper.log(e);
        }
    }

    /**
     * Replaces the stored contacts with the full list from the server. If the request or parse
     * throws, the old rows stay. If an insert fails midway, the tables are left partly filled and
     * the flag stays unset. Exceptions other than IOException reach the caller's catch.
     */
    private void buscaContatos() {
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();

        ContatoDAO contatoDAO = new ContatoDAO(context);
        ContatosItensDAO contatosItensDAO = new ContatosItensDAO(context);

        CustomizacaoCliente cliente = new CustomizacaoCliente(context);

        String url = cliente.getUrlBaseServicos() + "busca_todos_contatos.php";
        String id_operadora = cliente.getIdOperadora();

        Map<String, String> params = new HashMap<>();
        params.put("id_operadora", id_operadora);
        params.put("mshash", cliente.getMsHash());

        try {
            String json = new RequestHelper(context).get("ProcessoConfiguracao", url, params);
            ProcessoLoadContato.ContatoWrapper wrapper = mapper.readValue(json, ProcessoLoadContato.ContatoWrapper.class);

            List<ContatoTO> contatoTOList = wrapper.lista;

            // Item rows are cleared before their parent contacts, and each contact is inserted
            // before its items.
            contatosItensDAO.removeAll();
            contatoDAO.removeAll();

            for (ContatoTO item : contatoTOList) {
                contatoDAO.create(new ContatoPO(item));

                for (ContatosItensTO itensTO : item.getItens()) {
                    contatosItensDAO.create(new ContatoItensPO(itensTO));
                }
            }
            // Saved only after every contact and item has been inserted.
            edit.putBoolean("pref_cache_contatos", true);
            edit.apply();

        } catch (IOException e) {
            LogHelper.log(e);
        }
    }

    /**
     * Maps the "registros" object onto ConfiguracaoTO.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static class ConfiguracaoWrapper {

        @JsonProperty("registros")
        private ConfiguracaoTO configuracaTO;

        public ConfiguracaoTO getConfiguracaTO() {
            return configuracaTO;
        }

        public void setConfiguracaTO(ConfiguracaoTO configuracaTO) {
            this.configuracaTO = configuracaTO;
        }
    }

    /**
     * Has no ignoreUnknown annotation of its own; the shared mapper's setting is what lets other
     * top-level fields pass.
     */
    private static class ResultadoWrapper {

        @JsonProperty("resultado")
        ConfiguracaoWrapper configuracaoWrapper;
    }

    /**
     * Subclasses can override this to run without the loading dialog.
     */
    public boolean getShowProgress(){
        return true;
    }
}
