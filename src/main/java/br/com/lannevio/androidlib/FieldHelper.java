package br.com.lannevio.androidlib;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.MaskEditText;

/** Input masks: '#' takes a digit, other characters are put in as typed. */
public class FieldHelper {

    /** Formats what is typed in the field with the mask, e.g. "##/##/####". */
    public static void insertMask(final String mask, final EditText campo) {
        campo.addTextChangedListener(new TextWatcher() {
            // Guards re-entry, because s.replace below fires afterTextChanged again on this same
            // watcher.
            private boolean formatando;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatando) {
                    return;
                }
                // Strips the mask's characters and reapplies the mask to the whole text, so every
                // edit reformats it from scratch.
                String formatado = MaskEditText.aplicaMascara(mask, unmask(s.toString()));
                formatando = true;
                // The flag is raised before the replace and lowered after it, so the nested call
                // returns at once.
                s.replace(0, s.length(), formatado);
                formatando = false;
            }
        });
    }

    /** The text without the mask's characters: "(51) 3333-4444" gives "5133334444". */
    public static String unmask(String texto) {
        return Validacao.removeCaracteresEspeciais(texto);
    }
}
