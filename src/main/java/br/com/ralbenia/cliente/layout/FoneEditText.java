/*
 * Phone field whose mask is chosen by digit count: up to ten digits use the four-digit ending,
 * eleven such as 11987654321 give (11) 98765-4321, and a twelfth digit is dropped.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Phone with area code: (00) 0000-0000, or (00) 00000-0000 once an eleventh digit is typed.
 */
public class FoneEditText extends MaskEditText {

    public FoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public FoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected String getMascara(int digitos) {
        return digitos > 10 ? "(##) #####-####" : "(##) ####-####";
    }
}
