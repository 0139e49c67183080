package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the app's screens; setTypeface(int) switches between normal (0) and bold (1).
 */
public class TextViewCustom extends AppCompatTextView {

    public TextViewCustom(Context context) {
        super(context);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Style 0 is normal and 1 is bold, as in RadioButtonCustom.
     */
    public void setTypeface(int style) {
        // Any value but 1 gives normal, so Typeface.ITALIC (2) or BOLD_ITALIC (3) never
        // italicises. The current family is kept.
        setTypeface(Typeface.create(getTypeface(), style == 1 ? Typeface.BOLD : Typeface.NORMAL));
    }
}
