package br.com.lannevio.util;

/** The actions of the local broadcasts that those versions' screens send one another. */
public class Actions {

    /**
     * Every action shares this prefix, which keeps them apart from other apps' and the system's
     * actions. Receivers register the full string.
     */
    private static final String PREFIXO = "br.com.lannevio.action.";

    /** A user logged in or out. */
    public static String getLoginAction() {
        return PREFIXO + "LOGIN";
    }

    /** The login was checked again with the server. */
    public static String getReLoginAction() {
        return PREFIXO + "RELOGIN";
    }

    /** Another contract became the selected one. */
    public static String getContratoSelecionado() {
        return PREFIXO + "CONTRATO_SELECIONADO";
    }

    /** Show the QR code of the card on the page given in "posicaoCarteirinhaPara". */
    public static String getQRCodeCarteirinha() {
        return PREFIXO + "QRCODE_CARTEIRINHA";
    }

    /** Flip the card on the page given in "posicaoCarteirinhaPara". */
    public static String getRotateCarteirinha() {
        return PREFIXO + "ROTATE_CARTEIRINHA";
    }

    /**
     * READ_INBOX and RECEIVE_INBOX are separate actions; a receiver registered for one does not
     * get the other.
     */
    public static String getReadInbox() {
        return PREFIXO + "READ_INBOX";
    }

    public static String getReceiveInbox() {
        return PREFIXO + "RECEIVE_INBOX";
    }

    /** A new configuration was downloaded. */
    public static String getRefreshConfiguracao() {
        return PREFIXO + "REFRESH_CONFIGURACAO";
    }
}
