/*
 * Button that adds nothing to AppCompatButton: its three constructors only forward, so it can be
 * inflated from XML, with or without a default style attribute, or built in code.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button of the app's screens and dialogs.
 */
public class ButtonCustom extends AppCompatButton {

    public ButtonCustom(Context context) {
        super(context);
    }

    public ButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
