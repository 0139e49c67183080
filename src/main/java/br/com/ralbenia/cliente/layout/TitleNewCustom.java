/*
 * Styles a text view as a bold 16sp heading in R.color.text_color_grey. It has 8dp of padding
 * above and below and none at the sides. Both constructors share init, so views built in code and
 * from XML match, and setTitle only sets the text.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;

/**
 * Section title of the newer list screens: bold, smaller than TitleCustom, in the text colour.
 */
public class TitleNewCustom extends AppCompatTextView {

    public TitleNewCustom(Context context) {
        super(context);
        init();
    }

    public TitleNewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_grey));
        // The 8dp are converted to pixels by density and truncated. For example, density 3.0 gives
        // 24 px and density 2.625 gives 21 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        // The left and right padding are zero, so the text starts at the view's own edges.
        setPadding(0, padding, 0, padding);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
