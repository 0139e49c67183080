// Replacement written for this project for br.com.tcsistemas.common (string), which can't be had here.
package br.com.tcsistemas.common.string;

import java.util.Locale;

/** Text formatting for display. */
public class FormatacaoHelper {

    private static final Locale LOCALE_BRASIL = new Locale("pt", "BR");

    /**
     * Capitalises each word, e.g. "REDE NACIONAL DE SAUDE" gives "Rede Nacional de Saude"; words
     * shorter than tamanhoMinimo (articles, prepositions) stay in lower case except the first.
     * Null for null.
     */
    public static String formatText(String texto, int tamanhoMinimo) {
        if (texto == null) {
            return null;
        }
        String[] palavras = texto.trim().toLowerCase(LOCALE_BRASIL).split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < palavras.length; i++) {
            String palavra = palavras[i];
            if (i > 0) {
                sb.append(' ');
            }
            if (!palavra.isEmpty() && (i == 0 || palavra.length() >= tamanhoMinimo)) {
                sb.append(palavra.substring(0, 1).toUpperCase(LOCALE_BRASIL)).append(palavra.substring(1));
            } else {
                sb.append(palavra);
            }
        }
        return sb.toString();
    }
}
