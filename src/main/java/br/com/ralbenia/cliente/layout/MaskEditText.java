package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit field that keeps only the digits typed and lays them out on a mask, where '#' takes one
 * digit and any other character is copied. Separators are written only before a following
 * digit, so deleting never stops at a separator; digits beyond the mask are dropped.
 */
public abstract class MaskEditText extends AppCompatEditText {

    /**
     * True while the watcher writes its own result, because that replace fires afterTextChanged
     * again.
     */
    private boolean formatando;

    public MaskEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The mask for the given number of digits typed.
     */
    protected abstract String getMascara(int digitos);

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignores the event raised by its own replace, which would otherwise loop.
                if (formatando) return;
                String texto = formata(s.toString());
                // Replaces only when the text changes, so already-formatted text triggers no
                // further event.
                if (!texto.equals(s.toString())) {
                    formatando = true;
                    s.replace(0, s.length(), texto);
                    formatando = false;
                }
            }
        });
    }

    private String formata(String texto) {
        // Every non-digit is dropped, typed separators included, so a pasted "123.456" is read as
        // 123456.
        String digitos = texto.replaceAll("[^0-9]", "");
        // The mask is picked by digit count, which is how FoneEditText switches masks.
        return aplicaMascara(getMascara(digitos.length()), digitos);
    }

    /** Lays the characters out on the mask ('#' takes the next one), up to the last one given. */
    public static String aplicaMascara(String mascara, String caracteres) {
        StringBuilder retorno = new StringBuilder();
        int i = 0;
        for (char c : mascara.toCharArray()) {
            // Stops when the digits run out, so a separator is never left trailing: "(##)
            // ####-####" with "12" gives "(12".
            if (i >= caracteres.length()) break;
            retorno.append(c == '#' ? caracteres.charAt(i++) : c);
        }
        return retorno.toString();
    }
}
