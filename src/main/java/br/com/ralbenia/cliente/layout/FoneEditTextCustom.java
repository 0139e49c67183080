/*
 * Wraps a FoneEditText made with no attributes, so its mask follows the digit count, and the label
 * and hint come from this view's XML.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Labelled phone field, masked as (00) 00000-0000.
 */
public class FoneEditTextCustom extends MaskEditTextCustom {

    public FoneEditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs, new FoneEditText(context, null));
    }
}
