/*
 * Draws the ANS seal as centred black text inside a thin black frame, padded so the text stays off
 * the border; setNomeUnimed fills in the registration number through a string resource.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;

/**
 * ANS seal of the card's back: a framed "ANS - nº 000000" with the operator's registration number.
 */
public class AnsCustom extends AppCompatTextView {

    public AnsCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable moldura = new GradientDrawable();
        // The frame stroke is one dp but never below one pixel: density 0.75 becomes 1, and 2.625
        // is truncated to 2.
        moldura.setStroke((int) Math.max(1, density), ContextCompat.getColor(context, R.color.text_color_black));
        setBackground(moldura);
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(context, R.color.text_color_black));
        setPadding((int) (6 * density), (int) (2 * density), (int) (6 * density), (int) (2 * density));
    }

    public void setNomeUnimed(String numero) {
        // Formats the views_ans resource with the number as its only argument.
        setText(getContext().getString(R.string.views_ans, numero));
    }
}
