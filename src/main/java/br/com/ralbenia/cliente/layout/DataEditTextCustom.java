/*
 * Passes a fresh DataEditText built with no attributes, so the label and hint come only from this
 * view's own XML attributes.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Labelled date field, masked as dd/mm/aaaa.
 */
public class DataEditTextCustom extends MaskEditTextCustom {

    public DataEditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs, new DataEditText(context, null));
    }
}
