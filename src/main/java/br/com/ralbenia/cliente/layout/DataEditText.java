/*
 * Numeric date field. The mask only places digits and does not check their values, so 12345678
 * becomes 12/34/5678, and digits past eight are dropped.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Data: dd/mm/aaaa.
 */
public class DataEditText extends MaskEditText {

    public DataEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public DataEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected String getMascara(int digitos) {
        return "##/##/####";
    }
}
