/*
 * Helpers that hand phone numbers to other apps and report the generation of the mobile data
 * network. format and iniciarWhatsAppWithMessage strip a number down to digits before use, while
 * openPhone passes the number to the dialler unchanged, and openWhatsApp is
 * iniciarWhatsAppWithMessage with no message. Launch failures are caught: openPhone reports them
 * through its return value, the WhatsApp path through an error toast.
 */
package br.com.ralbenia.cliente.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Dialling, WhatsApp and the kind of mobile network.
 */
public class Phone {

    /**
     * Digits of the first number of a list such as "(51) 3333-4444 / 3333-5555".
     */
    public static String format(String telefone) {
        if (TextUtils.isEmpty(telefone)) {
            return "";
        }
        // Splitting on "/", ";" or "," keeps only the first number, so "(51) 3333-4444 /
        // 3333-5555" gives "5133334444"; a leading "+" survives the cleanup.
        return telefone.split("[/;,]")[0].replaceAll("[^0-9+]", "");
    }

    /**
     * Opens the dialler with the number; false when there is no number or no app to dial.
     */
    public static boolean openPhone(Context context, String telefone) {
        if (TextUtils.isEmpty(telefone)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telefone));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openWhatsApp(Context context, String telefone) {
        iniciarWhatsAppWithMessage(context, telefone, null);
    }

    /**
     * Opens a WhatsApp chat with the number (country code 55 added to Brazilian numbers) and an
     * optional message already typed.
     */
    public static void iniciarWhatsAppWithMessage(Context context, String telefone, String mensagem) {
        String numero = telefone == null ? "" : telefone.replaceAll("\\D", "");
        // Eleven digits or fewer are taken as a number without country code, so "51999998888"
        // becomes "5551999998888" while a 12-digit or longer number is left as is; a null or empty
        // number becomes just "55".
        if (numero.length() <= 11) {
            numero = "55" + numero;
        }
        String url = "https://api.whatsapp.com/send?phone=" + numero;
        if (!TextUtils.isEmpty(mensagem)) {
            // Uri.encode percent-encodes the message so spaces, "&" and accents can't break the
            // query string.
            url += "&text=" + Uri.encode(mensagem);
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // The toast shows the exception's own message, for example when nothing can open the
            // link.
            Globals.toastError(context, e.getMessage());
        }
    }

    /**
     * "2g", "3g", "4g", "5g" or "cellular" (needs READ_PHONE_STATE).
     */
    public static String getConnectionType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Radio technologies are grouped by generation; IWLAN counts as 4g, and unknown or newer
        // types fall through to "cellular".
        switch (tm.getDataNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "cellular";
        }
    }
}
