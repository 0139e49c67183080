/*
 * An input field that rewrites its own text as the user types, turning the typed digits into a
 * value in hundredths and showing it through Format.formataNumero. A text watcher is attached only
 * by the constructors that take an AttributeSet. The watcher strips "$", "," and "." and divides
 * the rest by 100. It records the result in current, so text that already matches is left alone.
 * getCleanText gives back only the digits of the shown text.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class ValorEditText extends EditText {

    /**
     * Last string this watcher wrote into the field. Text equal to it is treated as already
     * formatted and is skipped.
     */
    private String current = "";

    public ValorEditText(Context context) {
        super(context);
    }

    public ValorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ValorEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public String getCleanText() {
        String s = getText().toString();
        // Removes every non-digit character, e.g. "12,34" becomes "1234". An empty field yields
        // "".
        s =  s.replaceAll("[^0-9]*", "");
        return s;
    }

    private void initialize() {

        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                if(!s.toString().equals(current)){
                    // The listener is detached while the text is replaced and attached again
                    // afterwards.
                    ValorEditText.this.removeTextChangedListener(this);

                    String cadena = s.toString().replaceAll("[$,.]", "");

                    // Only 1 to 6 remaining characters are reformatted. Empty text or 7 or more
                    // characters stays as typed, and current is not updated.
                    if ( cadena.length() > 0 && cadena.length() < 7 ) {
                        double valor = Double.parseDouble(cadena);
                        // Typing "1234" gives cadena "1234" and valor 1234.0, so 12.34 is passed
                        // to the formatter.
                        String cantidadformateado = Format.formataNumero(valor/100.0);

                        current = cantidadformateado;

                        // The listener is detached here, so this setText does not re-enter
                        // afterTextChanged. Putting the cursor at the end keeps later typing
                        // appended.
                        ValorEditText.this.setText(cantidadformateado);
                        ValorEditText.this.setSelection(cantidadformateado.length());
                    }
                    ValorEditText.this.addTextChangedListener(this);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        } );
    }

    /**
     * Appends max minus the input length spaces. ("12", 5) gives "12   ", and an input of max
     * length or longer comes back unchanged.
     */
    protected String padNumber(String s, int max) {
        String retorno = new String(s);
        for(int i=0; i < max - s.length(); i++) {
            retorno += " ";
        }
        return retorno;
    }

}
