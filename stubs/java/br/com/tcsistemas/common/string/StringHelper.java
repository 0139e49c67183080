// Replacement written for this project for br.com.tcsistemas.common (string), which can't be had here.
package br.com.tcsistemas.common.string;

/** Blank checks and joining of texts. */
public class StringHelper {

    /** True for null, empty or only white space. */
    public static boolean isBlank(String texto) {
        return texto == null || texto.trim().isEmpty();
    }

    public static boolean isNotBlank(String texto) {
        return !isBlank(texto);
    }

    /** Joins the non-blank texts with the separator between them, e.g. (" ", "a", null, "b") gives "a b". */
    public static String mergeSeparator(String separador, String... textos) {
        StringBuilder sb = new StringBuilder();
        for (String texto : textos) {
            if (isBlank(texto)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separador);
            }
            sb.append(texto);
        }
        return sb.toString();
    }
}
