package br.com.lannevio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.dao.ConfiguracaoDAO;
import br.com.lannevio.persistencia.po.ConfiguracaoPO;
import br.com.lannevio.to.ConfiguracaoTO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The operator's customisation: the entries ("registros") of the configuration that
 * ProcessoConfiguracao downloads and ConfiguracaoDAO keeps. They are read once and kept until
 * refreshConfiguracao. An entry that the configuration lacks gives "" (texts and URLs), null
 * (titles and the theme colour, which have their own fallbacks), false or a default number.
 */
public class CustomizacaoCliente {

    /**
     * Every instance shares it, and it is read and written under the class's lock. It is null
     * until first read and never null after, since carrega answers an empty object on failure.
     */
    private static JsonObject registros;

    private final Context context;

    /** Screens build it as a field, before they have a context: the context is only read when asked. */
    public CustomizacaoCliente(Context context) {
        this.context = context;
    }

    /** Reads the stored configuration again (after a new one was downloaded). */
    public static synchronized void refreshConfiguracao(Context context) {
        // This replaces the cache even when nothing is stored, so a lost configuration reads as
        // all defaults.
        registros = carrega(context);
    }

    /** True when the installed app is older than the oldest version that the configuration serves. */
    public static boolean needUpgrade(Context context, ConfiguracaoTO configuracaoTO) {
        // Compares with the given configuration, not with the cached entries; a null configuration
        // never asks for an upgrade.
        return configuracaoTO != null && versaoApp(context) < configuracaoTO.getVersaoMinimaAndroid();
    }

    public boolean needUpgrade() {
        // Reads the cached entries; a missing or non-numeric minimum counts as 0.
        return versaoApp(context) < inteiro("versao_minima_android", 0);
    }

    // Operator and services

    public String getIdOperadora() {
        return texto("id_operadora");
    }

    public String getMsHash() {
        return texto("mshash");
    }

    public String getUrlBaseServicos() {
        return texto("url_base_servicos");
    }

    public String getUrlBaseCarteirinha() {
        return texto("url_base_carteirinha");
    }

    public String getUrlBaseCMS() {
        return texto("url_base_cms");
    }

    public String getUrlBaseAgendamento() {
        return texto("url_base_agendamento");
    }

    public String getUrlBaseCep() {
        return texto("url_base_cep");
    }

    public String getUrlBaseLogin() {
        return texto("url_base_login");
    }

    public String getUrlBaseMensageria() {
        return texto("url_base_mensageria");
    }

    public String getUrlBaseDescredenciados() {
        return texto("url_base_descredenciados");
    }

    public String getUrlAtualizacaoCadastral() {
        return texto("url_atualizacao_cadastral");
    }

    public String getUrlAnexoComponenteCadastral() {
        return texto("url_anexo_componente_cadastral");
    }

    public String getUrlFuncEspecifica1() {
        return texto("url_func_especifica_1");
    }

    public String getUrlFuncEspecifica2() {
        return texto("url_func_especifica_2");
    }

    public String getUrlFuncEspecifica3() {
        return texto("url_func_especifica_3");
    }

    public String getUrlLanneVioLgpd() {
        return texto("url_lannevio_lgpd");
    }

    public String getUrlPaginaTermosUsoGeral() {
        return texto("url_pagina_termos_uso_geral");
    }

    public String getDominioBiometriaFacial() {
        return texto("dominio_biometria_facial");
    }

    public String getDominioUtilidades() {
        return texto("dominio_utilidades");
    }

    public String getMosiaUrl() {
        return texto("mosia_url");
    }

    public String getMosiaToken() {
        return texto("mosia_token");
    }

    public String getMosiaApiLogout() {
        return texto("mosia_api_logout");
    }

    public String getAmazonBucket() {
        return texto("amazon_bucket");
    }

    /** The login field whose value the card's QR code carries; "" when the card has no QR code. */
    public String getCampoQrCode() {
        return texto("campo_qrcode");
    }

    /** The oldest login date that a mandatory re-login accepts (yyyy-MM-dd HH:mm:ss). */
    public String getDataMinimaReloginObrigatorio() {
        return texto("data_minima_relogin_obrigatorio");
    }

    // Token card

    public boolean isUtilizarTokenCartaoUnimed() {
        return booleano("utilizar_token_cartao_unimed");
    }

    /** The token's hash (SHA1, SHA256 or SHA512). */
    public String getCartaoUnimedAlgorithm() {
        return texto("cartao_unimed_algorithm");
    }

    /** Seconds that a token lasts. */
    public int getCartaoUnimedTokenDuracao() {
        // A missing or non-numeric entry gives 120.
        return inteiro("cartao_unimed_token_duracao", 120);
    }

    /** Digits of a token. */
    public int getCartaoUnimedTokenTamanho() {
        return inteiro("cartao_unimed_token_tamanho", 6);
    }

    // Texts

    public String getHintLogin() {
        return texto("hint_login");
    }

    public String getMensagemBoasVindas() {
        return texto("mensagem_boas_vindas");
    }

    public String getMeusAgendamentos() {
        return texto("meus_agendamentos");
    }

    public String getNovoAgendamento() {
        return texto("novo_agendamento");
    }

    public String getTxEspecialidadeAgendamento() {
        return texto("tx_especialidade_agendamento");
    }

    public String getTxLocalAgendamento() {
        return texto("tx_local_agendamento");
    }

    public String getTxNomePrestadorAgendamento() {
        return texto("tx_nome_prestador_agendamento");
    }

    public String getTxPacienteAgendamento() {
        return texto("tx_paciente_agendamento");
    }

    public String getTxReferenciaAgendamento() {
        return texto("tx_referencia_agendamento");
    }

    public String getTxtBotaoTermoUsoInconsistencia() {
        return texto("txt_botao_termo_uso_inconsistencia");
    }

    public String getTxtNaoAceitoTermosLgpd() {
        return texto("txt_nao_aceito_termos_lgpd");
    }

    /** Footer lines of the terms screen, separated by "\n". */
    public String getTxtOrientativoRodapeLanneVioLgpd() {
        return texto("txt_orientativo_rodape_lannevio_lgpd");
    }

    public String getLabelComponenteCadastralAnexo() {
        return texto("label_componente_cadastral_anexo");
    }

    public String getLabelComponenteCadastralCliente() {
        return texto("label_componente_cadastral_cliente");
    }

    public String getLabelComponenteCadastralInformacoesCliente() {
        return texto("label_componente_cadastral_informacoes_cliente");
    }

    /** The guide's filter titles; null when the screen's own applies. */
    public String getTituloRegiao() {
        return textoOuNulo("titulo_regiao");
    }

    public String getTituloPlano() {
        return textoOuNulo("titulo_plano");
    }

    public String getTituloEspecialidade() {
        return textoOuNulo("titulo_especialidade");
    }

    public String getTituloNome() {
        return textoOuNulo("titulo_nome");
    }

    public String getTituloTipoPrestador() {
        return textoOuNulo("titulo_tipo_prestador");
    }

    /** The feature's title in its screen. */
    public String getTituloFuncionalidade(FuncionalidadeTP funcionalidadeTP) {
        JsonObject item = funcionalidade(funcionalidadeTP);
        // The configuration's title wins when present and not JSON null; unlike textoOuNulo, an
        // empty string still counts as a title here.
        String titulo = item != null ? textoDe(item, "titulo") : null;
        return titulo != null ? titulo : funcionalidadeTP.getDescricao();
    }

    /** The feature's label on the dashboard; its title when the configuration gives no label. */
    public String getLabelDashboard(FuncionalidadeTP funcionalidadeTP) {
        JsonObject item = funcionalidade(funcionalidadeTP);
        String label = item != null ? textoDe(item, "label") : null;
        // Falls back through getTituloFuncionalidade, so the chain ends at the feature's own
        // description.
        return label != null ? label : getTituloFuncionalidade(funcionalidadeTP);
    }

    /** True when the configuration lists the inbox among its features. */
    public boolean hasFuncionalidadeInbox() {
        // Any entry whose id matches counts, whatever its other fields hold.
        return funcionalidade(FuncionalidadeTP.INBOX) != null;
    }

    // Colours and numbers

    /** The theme's text colour; null when the configuration gives none. */
    public Integer getFontColorTheme() {
        String cor = textoOuNulo("font_color_theme");
        if (cor == null) {
            return null;
        }
        try {
            // parseColor takes "#RRGGBB", "#AARRGGBB" or a colour name; anything else is logged
            // and treated as absent.
            return Color.parseColor(cor);
        } catch (IllegalArgumentException e) {
            LogHelper.log(e);
            return null;
        }
    }

    /** The theme's text colour (or the app's primary colour) with the given opacity (0 to 1). */
    public int getFontColorTheme(float alpha) {
        Integer cor = getFontColorTheme();
        int base = cor != null ? cor : ContextCompat.getColor(context, com.solusappv2.R.color.color_primary);
        // The colour's own alpha is replaced, not multiplied: 0.9 gives 230 (229.5 rounded),
        // whatever opacity the entry had.
        return Color.argb(Math.round(alpha * 255), Color.red(base), Color.green(base), Color.blue(base));
    }

    public int getFontColor90Porcento() {
        return getFontColorTheme(0.9f);
    }

    /** The theme's text colour as "#RRGGBB"; "" when the configuration gives none. */
    public String getFontColorThemeAsString() {
        // This is the raw stored entry, not checked by parseColor, so it may be non-empty while
        // getFontColorTheme() is null.
        return texto("font_color_theme");
    }

    /** Background of the card screen; black when the configuration gives none. */
    public int getBackgroundColorCarteirinha() {
        String cor = textoOuNulo("background_color_carteirinha");
        try {
            // A blank entry gives black; one that parseColor rejects is logged and also gives
            // black.
            return cor != null ? Color.parseColor(cor) : Color.BLACK;
        } catch (IllegalArgumentException e) {
            LogHelper.log(e);
            return Color.BLACK;
        }
    }

    /** Seconds between the dashboard carousel's pages. */
    public int getDelayCarrossel() {
        // A missing or non-numeric entry gives 5.
        return inteiro("delay_carrossel", 5);
    }

    // Switches

    public boolean getUtilizaLoginAsBoolean() {
        return booleano("utiliza_login");
    }

    public boolean getUtilizaLoginObrigatorioAsBoolean() {
        return booleano("utiliza_login_obrigatorio");
    }

    public boolean getUtilizacaSelecaoContratos() {
        return booleano("utiliza_selecao_contratos");
    }

    public boolean getUtilizaLanneVioLgpd() {
        return booleano("utiliza_lannevio_lgpd");
    }

    public boolean getPermiteSelecaoBeneficiarioAtualizacaoCadastral() {
        return booleano("permite_selecao_beneficiario_atualizacao_cadastral");
    }

    public boolean getLocalAgendamentoObrigatorio() {
        return booleano("local_agendamento_obrigatorio");
    }

    public boolean getUtilizaWSPacienteAgendamento() {
        return booleano("utiliza_ws_paciente_agendamento");
    }

    public boolean isAgendamentoOnlineNomeTelefoneObrigatorio() {
        return booleano("agendamento_online_nome_telefone_obrigatorio");
    }

    /** True when the dashboard's toolbar shows a text title instead of the logo. */
    public boolean utilizaTextoToolbar() {
        return booleano("utiliza_texto_toolbar");
    }

    // Reading the configuration

    private static synchronized JsonObject registros(Context context) {
        // Loaded on the first read; the lock makes concurrent first reads load only once.
        if (registros == null) {
            registros = carrega(context);
        }
        return registros;
    }

    private static JsonObject carrega(Context context) {
        // The first getter to run reads storage on whatever thread calls it.
        ConfiguracaoPO configuracaoPO = new ConfiguracaoDAO(context).get();
        if (configuracaoPO != null && configuracaoPO.getJson() != null) {
            try {
                // Malformed JSON throws a JsonParseException, a RuntimeException, and is logged;
                // it and a top level that isn't an object both give empty entries.
                JsonElement json = JsonParser.parseString(configuracaoPO.getJson());
                if (json.isJsonObject()) {
                    return json.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                LogHelper.log(e);
            }
        }
        return new JsonObject();
    }

    private JsonObject funcionalidade(FuncionalidadeTP funcionalidadeTP) {
        JsonElement lista = registros(context).get("funcionalidades");
        if (lista == null || !lista.isJsonArray()) {
            return null;
        }
        JsonArray array = lista.getAsJsonArray();
        for (JsonElement e : array) {
            // Ids match as text, so a code of 7 matches both 7 and "7" in the JSON; the first
            // match wins.
            if (e.isJsonObject() && String.valueOf(funcionalidadeTP.getCodigo()).equals(textoDe(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String textoDe(JsonObject objeto, String chave) {
        JsonElement valor = objeto.get(chave);
        if (valor == null || valor.isJsonNull()) {
            return null;
        }
        // Numbers and booleans come back as their text, objects and arrays as their JSON.
        return valor.isJsonPrimitive() ? valor.getAsString() : valor.toString();
    }

    private String textoOuNulo(String chave) {
        String valor = textoDe(registros(context), chave);
        // A blank value counts as absent, but a non-blank one is returned untrimmed.
        return valor == null || valor.trim().isEmpty() ? null : valor;
    }

    private String texto(String chave) {
        String valor = textoDe(registros(context), chave);
        return valor != null ? valor : "";
    }

    private boolean booleano(String chave) {
        String valor = texto(chave).trim();
        // Only "1", "true", "S" or "sim" are true, trimmed and in any case; anything else,
        // including a missing entry, is false.
        return valor.equals("1") || valor.equalsIgnoreCase("true") || valor.equalsIgnoreCase("S") || valor.equalsIgnoreCase("sim");
    }

    private int inteiro(String chave, int padrao) {
        try {
            // Whitespace is trimmed; "", decimals and numbers beyond int range fall back to
            // padrao.
            return Integer.parseInt(texto(chave).trim());
        } catch (NumberFormatException e) {
            return padrao;
        }
    }

    private static int versaoApp(Context context) {
        try {
            // If the package can't be found this gives 0, so any positive minimum version asks for
            // an upgrade.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.log(e);
            return 0;
        }
    }
}
