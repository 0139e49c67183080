package br.com.ralbenia.cliente.layout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * Money values in the Brazilian form, for example 1234.5 as "1.234,50".
 */
public class Format {

    /**
     * Shared instance: always two decimals, '.' groups thousands and ',' marks decimals.
     */
    private static final DecimalFormat FORMATO = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));

    public static String formataNumero(double valor) {
        return FORMATO.format(valor);
    }

    /**
     * Reads "1.234,50" (a currency sign or spaces around it are ignored) back as 1234.5; text with
     * no number gives 0.
     */
    public static double desformataNumero(String valor) {
        try {
            // Strips all but digits, ',', '.' and '-' before parsing, so "R$ 1.234,50" is read as
            // 1234.5.
            return FORMATO.parse(valor.replaceAll("[^0-9,.-]", "")).doubleValue();
        } catch (ParseException e) {
            return 0;
        }
    }
}
