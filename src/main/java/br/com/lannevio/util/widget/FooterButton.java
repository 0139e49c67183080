/*
 * A plain AppCompatButton subtype that adds no behaviour, so layouts can name it; its three
 * constructors only forward to the matching superclass constructors, including inflation from XML
 * attributes.
 */
package br.com.lannevio.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The action button at the foot of a form. */
public class FooterButton extends AppCompatButton {

    public FooterButton(Context context) {
        super(context);
    }

    public FooterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
