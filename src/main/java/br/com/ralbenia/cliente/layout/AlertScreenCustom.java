package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;

/**
 * Notice shown in place of a screen's content (no results, server message): an info icon and the
 * text. The screens show and hide it with setVisibility.
 */
public class AlertScreenCustom extends LinearLayout {

    private TextView textView;

    /**
     * This is only the XML constructor, so the view must be declared in a layout.
     */
    public AlertScreenCustom(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 24dp converted to pixels, so density 2.0 gives 48 px. The text sits half that distance
        // below the icon.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(android.R.drawable.ic_dialog_info);
        addView(imageView);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_color_grey));
        textView.setPadding(0, padding / 2, 0, 0);
        addView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
