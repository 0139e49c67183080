/*
 * Styles a text view as a bold 18sp title in R.color.color_primary, with equal padding on all four
 * sides. Both constructors run the same init, so a title made in code and one inflated from XML
 * look alike, and setTitle only sets the text.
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
 * Screen title shown in bold above the content.
 */
public class TitleCustom extends AppCompatTextView {

    public TitleCustom(Context context) {
        super(context);
        init();
    }

    public TitleCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
        // The 12dp are converted to pixels by the screen density, and the cast truncates. For
        // example, density 2.0 gives 24 px and density 1.33 gives 15 px (15.96 truncated).
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
