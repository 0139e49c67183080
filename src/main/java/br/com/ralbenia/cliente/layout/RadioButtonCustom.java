/*
 * Radio button that, on construction, re-applies the style of its current typeface, keeping bold
 * or italic if set and normal otherwise; setTypeface(int) lets callers switch between normal and
 * bold.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class RadioButtonCustom extends AppCompatRadioButton {

    private Context mContext;

    public RadioButtonCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        init(attrs);
    }

    public RadioButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        init(attrs);
    }

    public RadioButtonCustom(Context context) {
        super(context);

        this.mContext = context;

        init(null);
    }

    public RadioButtonCustom(Context context, String text, int index){
        super(context);

        this.mContext = context;
        setText(text);

        init(null);
    }

    private void init(AttributeSet attrs) {
        setTypeface();
    }

    public void setTypeface(int style) {

        Typeface typeface = null;

        // 0 gives normal and 1 gives bold; any other value passes a null typeface to setTypeface.
        if(style == 0){
            typeface = Typeface.create(getTypeface(), Typeface.NORMAL);

        } else if(style == 1){
            typeface = Typeface.create(getTypeface(), Typeface.BOLD);
        }

        setTypeface(typeface);
    }

    public void setTypeface() {

        // Bold is tested before italic, so a bold-italic typeface comes back bold only. A null
        // typeface makes Typeface.create return the default family in normal style.
        Typeface typeface = getTypeface();
        if(typeface == null) {
            typeface = Typeface.create(getTypeface(), Typeface.NORMAL);

        } else if(typeface.isBold()) {
            typeface = Typeface.create(getTypeface(), Typeface.BOLD);

        } else if(typeface.isItalic()){
            typeface = Typeface.create(getTypeface(), Typeface.ITALIC);

        }else {
            typeface = Typeface.create(getTypeface(), Typeface.NORMAL);
        }

        setTypeface(typeface);
    }

}
