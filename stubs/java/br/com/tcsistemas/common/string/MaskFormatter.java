// Replacement written for this project for br.com.tcsistemas.common (string), which can't be had here.
package br.com.tcsistemas.common.string;

/** Fills a mask such as "# ### ############ #": each '#' takes the next letter or digit of the value. */
public class MaskFormatter {

    private final String mask;

    public MaskFormatter(String mask) {
        this.mask = mask;
    }

    /** Stops where the value runs out; characters left over after the mask are appended. */
    public String valueToString(Object value) {
        String texto = value == null ? "" : value.toString().replaceAll("[^\\p{L}\\p{N}]", "");
        StringBuilder sb = new StringBuilder();
        int j = 0;
        for (int i = 0; i < mask.length() && j < texto.length(); i++) {
            char c = mask.charAt(i);
            sb.append(c == '#' ? texto.charAt(j++) : c);
        }
        sb.append(texto.substring(j));
        return sb.toString();
    }
}
