// Replacement written for this project for br.com.tcsistemas.common (string), which can't be had here.
package br.com.tcsistemas.common.string;

import br.com.ralbenia.cliente.layout.MaskEditText;

/** Fills a mask such as "# ### ############ #": each '#' takes the next letter or digit of the value. */
public class MaskFormatter {

    private final String mask;

    public MaskFormatter(String mask) {
        this.mask = mask;
    }

    /** Stops where the value runs out; characters left over after the mask are appended. */
    public String valueToString(Object value) {
        String texto = value == null ? "" : value.toString().replaceAll("[^\\p{L}\\p{N}]", "");
        int usados = Math.min(texto.length(), mask.replaceAll("[^#]", "").length());
        return MaskEditText.aplicaMascara(mask, texto) + texto.substring(usados);
    }
}
