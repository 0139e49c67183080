/*
 * Numeric CPF field with a fixed mask: eleven digits such as 12345678901 become 123.456.789-01,
 * fewer digits stop after the last one typed, and extra digits are dropped.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * CPF: 000.000.000-00.
 */
public class CpfEditText extends MaskEditText {

    public CpfEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public CpfEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected String getMascara(int digitos) {
        return "###.###.###-##";
    }
}
