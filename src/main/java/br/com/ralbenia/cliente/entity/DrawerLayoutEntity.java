/*
 * Defines integer identifiers for drawer row types, app features and menu options. It also defines
 * a row type carrying an id, a label, an icon or text, and a default form, plus a holder pairing
 * one row with a list of rows. Two static lookups turn a feature id into display data:
 * getIconeServicos returns an icon resource id, and getTituloAnalytics returns a localized
 * analytics title from string resources. Both switch on the same constants and return a neutral
 * value (0 or an empty string) for any id they do not list. Adding a feature therefore means
 * adding its case to each lookup that should know it.
 */
package br.com.ralbenia.cliente.entity;

import android.content.Context;

import br.com.ralbenia.cliente.R;

import java.util.List;

public class DrawerLayoutEntity {

    // Types
    public static final int MENU = 1;
    /**
     * Evaluates to 2. Row types and feature ids share the same int space, so a type value such as
     * MAIS_SERVICO (4) can also be passed as an id to getIconeServicos.
     */
    public static final int DASHBOARD = MENU + 1;
    public static final int MAIS_SERVICO = 4;
    public static final int LOGIN = 2500;
    // IDS
    public static final int ID_PERFIL_SAUDE = 25;
    /**
     * These two ids (19 and 25) sit far below the 2000+ range used by most features.
     * ID_GUIA_MEDICO_NACIONAL shares the medical guide icon with ID_GUIA_MEDICO.
     */
    public static final int ID_GUIA_MEDICO_NACIONAL = 19;

    /**
     * The value is 20191, not 2019, so it stays distinct from ID_CARTEIRA_VIRTUAL, while both
     * lookups give it the same icon and analytics title.
     */
    public static final int ID_CARTEIRA_VIRTUAL_CACHE = 20191;

    /**
     * Feature ids must stay unique among the constants used together in a switch, because Java
     * rejects duplicate case labels at compile time.
     */
    public static final int ID_GUIA_DENTAL = 2601;
    public static final int ID_CARTEIRA_DENTAL = 2602;
    public static final int ID_FAVORITO_GUIA_MEDICO = 2005;
    public static final int ID_GUIA_DENTAL_FAVORITOS = 2603;
    public static final int ID_AUTORIZACOES_E_SOLICITACAO = 2034;
    public static final int ID_SEGUNDA_VIA_BOLETO = 2001;
    public static final int ID_HISTORICO_BOLETOS = 2002;
    public static final int ID_BOLETOS_E_HISTORICO = 2033;
    public static final int ID_GUIA_MEDICO = 2003;
    public static final int ID_URGENCIA_EMERGENCIA = 2004;
    public static final int ID_RESULTADO_EXAMES = 2006;
    public static final int ID_SOLICITACAO_REEMBOLSO = 2007;
    public static final int ID_AUTORIZACAO = 2008;
    public static final int ID_MEU_PLANO = 2009;
    public static final int ID_ATUALIZACAO_CADASTRAL = 2010;
    public static final int ID_EXTRATO_UTILIZACAO = 2011;
    public static final int ID_COPARTICIPACAO = 2012;
    public static final int ID_SOLICITACAO_SEGUNDA_VIA_CARTAO = 2013;
    public static final int ID_DEMONSTRATIVO_COPARTICIPACAO = 2014;
    public static final int ID_CONTATOS = 2015;
    public static final int ID_CHAT = 2016;
    public static final int ID_NOTICIAS = 2017;
    public static final int ID_EXTRATO_IMPOSTO_RENDA_PF = 2018;
    public static final int ID_CARTEIRA_VIRTUAL = 2019;
    public static final int ID_AGENDAMENTO = 2020;
    public static final int ID_DEBITO_EM_CONTA = 2021;
    public static final int ID_SOLICITACAO_AUTORIZACAO = 2022;
    public static final int ID_UNIMED_MAIS_PROXIMA = 2023;
    public static final int ID_FALE_COM_UNIMED = 2024;
    public static final int ID_SOLICITACAO_CONSULTA = 2025;
    public static final int ID_SIMULADOR_PLANO = 2026;
    public static final int ID_AEROMEDICA = 2027;
    public static final int ID_PROTOCOLO = 2028;
    public static final int ID_EXTRATO_IMPOSTO_RENDA_PF_PDF = 2029;
    public static final int ID_OUVIDORIA = 2030;
    public static final int ID_CHECKIN_AGENDAMENTO = 2031;
    public static final int ID_TOKEN_NPS_ODONTO = 2032;
    public static final int ID_TROCAR_PLANO = 2504;

    public static final int ID_ALTERAR_SENHA = 2502;
    public static final int REGISTRAR = 2503;
    public static final int ID_NOTIFICACAO = 2505;
    /**
     * Shares the value 2508 with the constant two lines below. The two cannot be told apart by
     * value, and they cannot both appear as labels in one switch; neither is handled by the
     * lookups here.
     */
    public static final int ID_POLITICA_PRIVACIDADE = 2508;
    public static final int RECUPERAR_SENHA = 2507;
    public static final int ID_WHATS_APP = 2508;
    public static final int TERMO_CONSENTIMENTO = 2506;
    /**
     * Ids 2800–2802: 2800 takes the favourite guide icon, while 2801 and 2802 take the
     * authorizations icon. None of the three has an analytics title.
     */
    public static final int ID_SERVICOS_EXTERNOS = 2800;
    public static final int ID_RES = 2802;
    public static final int ID_LINK = 2509;
    public static final int ID_VIVER_BEM = 2801;
    /**
     * 2200 has both an icon and an analytics title; 2201 has neither, so it resolves to 0 and "".
     */
    public static final int ID_TELEMEDICINA = 2200;
    public static final int ID_TELEMEDICINA_PRONTO_ATENDIMENTO = 2201;
    /**
     * ID_SAIR is listed in neither lookup, so it resolves to icon 0 and an empty title.
     */
    public static final int ID_SAIR = 2501;

    // IDS menu options
    public static final int MENU_MINHA_OPERADORA = 100;
    /**
     * Menu option ids 100–109 form their own range, and none of them matches a case in either
     * lookup.
     */
    public static final int MENU_CONSULTAS_EXAMES = 103;
    public static final int MENU_MINHAS_FINANCAS = 102;
    public static final int MENU_ENCONTRE_MEDICOS = 104;
    public static final int MENU_FALE_CONOSCO = 105;
    public static final int MENU_GUIA_DENTAL = 109;
    public static final int MENU_SERVICOS_ADICIONAIS = 108;
    public static final int MENU_NOTICIAS_ARTIGOS = 107;
    public static final int MENU_RESULTADOS = 106;

    public List<DrawerLayoutEntity.DrawerLayoutRow> listRow;
    public DrawerLayoutEntity.DrawerLayoutRow row;

    /**
     * One drawer entry. Both constructors fill the private strings foto, email, plano and carteira
     * with empty strings. They differ only in whether the row gets a text or an icon.
     */
    public static class DrawerLayoutRow {
        public int id, icone, formularioDefault;
        private int color;
        private String foto, email, plano, carteira;
        public String nome, texto;


        /**
         * Text row: icone and color are set to 0.
         */
        public DrawerLayoutRow(int id, String nome, String texto, int formularioDefault) {
            this.id = id;
            this.foto = "";
            this.nome = nome;
            this.email = "";
            this.plano = "";
            this.carteira = "";
            this.texto = texto;
            this.icone = 0;
            this.color = 0;
            this.formularioDefault = formularioDefault;
        }

        /**
         * Icon row: texto becomes an empty string instead of null.
         */
        public DrawerLayoutRow(int id, String nome, int icone, int formularioDefault) {
            this.id = id;
            this.foto = "";
            this.nome = nome;
            this.email = "";
            this.plano = "";
            this.carteira = "";
            this.texto = "";
            this.icone = icone;
            this.color = color;
            this.formularioDefault = formularioDefault;
        }
    }

    /**
     * Keeps the given row and list references as they are. The list is not copied, so later
     * changes made by the caller show up here.
     */
    public DrawerLayoutEntity(DrawerLayoutRow row, List<DrawerLayoutRow> listRow) {
        this.row = row;
        this.listRow = listRow;
    }

    /**
     * Maps a feature id to an icon resource through the switch, and several ids share one icon.
     * For example, ID_COPARTICIPACAO (2012) and ID_DEMONSTRATIVO_COPARTICIPACAO (2014) both return
     * ic_coparticipacao. Ids with no case, such as ID_SAIR (2501), return 0, which is never a
     * valid Android resource id, so callers need to check for it before loading an icon.
     */
    public static int getIconeServicos(int id, int type) {
        switch (id) {
            case ID_COPARTICIPACAO:
            case ID_DEMONSTRATIVO_COPARTICIPACAO:
                return R.mipmap.ic_coparticipacao;
            case ID_SEGUNDA_VIA_BOLETO:
                return R.mipmap.ic_segunda_via_boleto;
            case ID_HISTORICO_BOLETOS:
                return R.mipmap.ic_historico_boleto;
            case ID_NOTIFICACAO:
                return R.mipmap.ic_notificacoes;
            case ID_GUIA_MEDICO_NACIONAL:
            case ID_GUIA_MEDICO:
                return R.mipmap.ic_guia_medico;
            case ID_DEBITO_EM_CONTA:
                return R.mipmap.ic_debito_conta;
            case ID_URGENCIA_EMERGENCIA:
                // The only icon taken from R.drawable; every other case returns an R.mipmap
                // resource.
                return R.drawable.ic_urgencia_emergencia;
            case ID_FAVORITO_GUIA_MEDICO:
            case ID_SERVICOS_EXTERNOS:
                return R.mipmap.ic_guia_medico_favorito;
            case ID_AGENDAMENTO:
            case ID_AEROMEDICA:
            case ID_SIMULADOR_PLANO:
            case ID_PROTOCOLO:
            case ID_SOLICITACAO_CONSULTA:
                return R.mipmap.ic_agendamento;
            case ID_CHECKIN_AGENDAMENTO:
                return R.mipmap.ic_checkin;
            case ID_SOLICITACAO_AUTORIZACAO:
                return R.mipmap.ic_solicitacao_autorizacao;
            case ID_RESULTADO_EXAMES:
                return R.mipmap.ic_resultado_exames;
            case ID_SOLICITACAO_REEMBOLSO:
                return R.mipmap.ic_reembolso;
            case ID_AUTORIZACAO:
            case ID_UNIMED_MAIS_PROXIMA:
            case ID_FALE_COM_UNIMED:
            case ID_AUTORIZACOES_E_SOLICITACAO:
                return R.mipmap.ic_autorizacoes;
            case ID_MEU_PLANO:
                return R.mipmap.ic_meu_plano;
            // Reuses the icon also returned for ID_SEGUNDA_VIA_BOLETO.
            case ID_BOLETOS_E_HISTORICO:
                return R.mipmap.ic_segunda_via_boleto;
            case ID_ATUALIZACAO_CADASTRAL:
                return R.mipmap.ic_atualizacao_cadastral;
            case ID_EXTRATO_UTILIZACAO:
                return R.mipmap.ic_extrato_utilizacao;
            case ID_SOLICITACAO_SEGUNDA_VIA_CARTAO:
            case ID_CARTEIRA_VIRTUAL:
            case ID_CARTEIRA_VIRTUAL_CACHE:
            case ID_CARTEIRA_DENTAL:
                return R.mipmap.ic_carteira_virtual;
            case ID_EXTRATO_IMPOSTO_RENDA_PF:
            case ID_EXTRATO_IMPOSTO_RENDA_PF_PDF:
                return R.mipmap.ic_irpf;
            case ID_OUVIDORIA:
                return R.mipmap.ic_ouvidoria;
            case ID_CONTATOS:
                return R.mipmap.ic_contatos;
            case ID_CHAT:
                return R.mipmap.ic_chat;
            case ID_NOTICIAS:
                return R.mipmap.ic_noticias;
            // The dental guide, the dental favourites and ID_TROCAR_PLANO all return the medical
            // guide icon.
            case ID_GUIA_DENTAL:
                return R.mipmap.ic_guia_medico;
            case ID_GUIA_DENTAL_FAVORITOS:
                return R.mipmap.ic_guia_medico;
            case ID_ALTERAR_SENHA:
                return R.mipmap.ic_alterar_senha;
            case ID_TELEMEDICINA:
                return R.mipmap.ic_telemedicina;
            case ID_VIVER_BEM:
            case ID_RES:
                return R.mipmap.ic_autorizacoes;
            case ID_TOKEN_NPS_ODONTO:
                return R.mipmap.ic_ticket;
            case ID_TROCAR_PLANO:
                return R.mipmap.ic_guia_medico;
            // MAIS_SERVICO is a row type constant (4), but it is matched here as an id and gives
            // the more-options icon.
            case MAIS_SERVICO:
                return R.mipmap.ic_mais_opcoes;
        }

        return 0;
    }

    /**
     * Returns the localized analytics title for a feature id. context is only dereferenced when
     * the id matches a case, and any other id returns an empty string. For example,
     * ID_DEMONSTRATIVO_COPARTICIPACAO (2014) gets a title but ID_COPARTICIPACAO (2012) does not.
     */
    public static String getTituloAnalytics(Context context, int id) {
        switch (id) {
            case ID_DEBITO_EM_CONTA:
                return context.getString(R.string.analytics_debito_conta);
            case ID_MEU_PLANO:
                return context.getString(R.string.analytics_plano);
            case ID_EXTRATO_UTILIZACAO:
                return context.getString(R.string.analytics_extrato_utilizacao);
            case ID_GUIA_MEDICO:
                return context.getString(R.string.analytics_busca_rede);
            case ID_SOLICITACAO_SEGUNDA_VIA_CARTAO:
                return context.getString(R.string.analytics_segunda_via_carteirinha);
            case ID_SEGUNDA_VIA_BOLETO:
                return context.getString(R.string.analytics_segunda_via_boleto);
            // REGISTRAR and RECUPERAR_SENHA lack the ID_ prefix but get titles just like the
            // feature ids.
            case REGISTRAR:
                return context.getString(R.string.analytics_primeiro_acesso);
            case ID_ALTERAR_SENHA:
                return context.getString(R.string.analytics_alterar_senha);
            case ID_AUTORIZACAO:
                return context.getString(R.string.analytics_autorizacoes);
            case ID_CONTATOS:
                return context.getString(R.string.analytics_contatos);
            case ID_HISTORICO_BOLETOS:
                return context.getString(R.string.analytics_historico_boleto);
            case ID_EXTRATO_IMPOSTO_RENDA_PF:
                return context.getString(R.string.analytics_irpf);
            case ID_ATUALIZACAO_CADASTRAL:
                return context.getString(R.string.analytics_atualizacao_cadastral);
            // The cached and live virtual card ids report under one title, matching their shared
            // icon.
            case ID_CARTEIRA_VIRTUAL_CACHE:
            case ID_CARTEIRA_VIRTUAL:
                return context.getString(R.string.analytics_carteirinha_virtual);
            case ID_DEMONSTRATIVO_COPARTICIPACAO:
                return context.getString(R.string.analytics_extrato_coparticipacao);
            case ID_NOTICIAS:
                return context.getString(R.string.analytics_noticias);
            case ID_RESULTADO_EXAMES:
                return context.getString(R.string.analytics_resultado_exames);
            case RECUPERAR_SENHA:
                return context.getString(R.string.analytics_esqueci_minha_senha);
            case ID_SOLICITACAO_REEMBOLSO:
                return context.getString(R.string.analytics_reembolso);
            case ID_TELEMEDICINA:
                return context.getString(R.string.analytics_telemedicina);
            case ID_AEROMEDICA:
                return context.getString(R.string.analytics_remocao);
            case ID_CHAT:
                return context.getString(R.string.analytics_chat);
            case ID_NOTIFICACAO:
                return context.getString(R.string.analytics_notificacoes);
            case ID_AGENDAMENTO:
                return context.getString(R.string.analytics_agendamento_minhas_consultas);
            case ID_SOLICITACAO_CONSULTA:
                return context.getString(R.string.analytics_solicitacao_consulta);
            case ID_OUVIDORIA:
                return context.getString(R.string.analytics_ouvidoria);
            case ID_SIMULADOR_PLANO:
                return context.getString(R.string.analytics_simulador_plano);
            case ID_CHECKIN_AGENDAMENTO:
                return context.getString(R.string.analytics_checkin_agendamento);
            case ID_EXTRATO_IMPOSTO_RENDA_PF_PDF:
                return context.getString(R.string.analytics_irpf_pdf);
            case ID_TOKEN_NPS_ODONTO:
                return context.getString(R.string.analytics_token_atendimento);
            case ID_PROTOCOLO:
                return context.getString(R.string.analytics_consulta_protocolo);
            case ID_SOLICITACAO_AUTORIZACAO:
                return context.getString(R.string.analytics_solicitacao_autorizacao);
        }

        return "";
    }
}
