/*
 * Numeric CEP field with a fixed mask whatever the digit count: eight digits such as 12345678
 * become 12345-678, and a ninth digit is dropped.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * CEP: 00000-000.
 */
public class CepEditText extends MaskEditText {

    public CepEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public CepEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected String getMascara(int digitos) {
        return "#####-###";
    }
}
