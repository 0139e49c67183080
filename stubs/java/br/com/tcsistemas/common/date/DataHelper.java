// Replacement written for this project for br.com.tcsistemas.common (date), which can't be had here.
package br.com.tcsistemas.common.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats and reads dates in the patterns that the server and the screens use. */
public class DataHelper {

    /** br = "/" between the parts, tc = "-" (ISO); HHmmss adds the time of day. */
    public enum FormatoData {
        DDbrMMbrYYYY("dd/MM/yyyy"),
        YYYYtcMMtcDD("yyyy-MM-dd"),
        YYYYtcMMtcDDHHmmss("yyyy-MM-dd HH:mm:ss");

        private final String formato;

        FormatoData(String formato) {
            this.formato = formato;
        }

        public String getFormato() {
            return formato;
        }
    }

    /** dd/MM/yyyy. */
    public static String format(Date date) {
        return format(date, FormatoData.DDbrMMbrYYYY);
    }

    public static String format(Date date, FormatoData formato) {
        return format(date, formato.getFormato());
    }

    /** Null for a null date. */
    public static String format(Date date, String formato) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(formato, Locale.getDefault()).format(date);
    }

    /**
     * Reads the text in the given format; a longer text (a time after the date) is read up to the
     * format's end. Null for null, blank or unreadable text.
     */
    public static Date parse(String data, FormatoData formato) {
        if (data == null || data.trim().isEmpty()) {
            return null;
        }
        try {
            String texto = data.trim().replace('T', ' ');
            return new SimpleDateFormat(formato.getFormato(), Locale.getDefault()).parse(texto);
        } catch (ParseException e) {
            return null;
        }
    }
}
