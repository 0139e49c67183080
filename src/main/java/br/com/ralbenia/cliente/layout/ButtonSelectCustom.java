/*
 * Pill-shaped option that owns one padded TextView, which setSelecionado redraws as a rounded
 * outline in the primary colour, filled with white text when checked. A tap flips the state first
 * and only then reports the position fixed at construction to the caller. Because of that order, a
 * caller that reads isChecked sees the new state.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;
import br.com.ralbenia.cliente.R;

/**
 * Text option button of a ButtonSelectGroupCustom. A tap toggles it and tells the group its
 * position; filled means checked, outlined means not.
 */
public class ButtonSelectCustom extends LinearLayout {

    private TextView textView;
    private boolean selecionado;

    private IButtonSelectCustomCaller caller;
    private int position;

    public ButtonSelectCustom(Context context, int position, FormularioDinamicoEntity.Data.attrs.options option, IButtonSelectCustomCaller caller) {
        super(context);
        this.position = position;
        this.caller = caller;

        float density = getResources().getDisplayMetrics().density;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(option.optionName);
        textView.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right and bottom margins of 8 dp keep neighbouring options apart; there is no left or
        // top margin.
        params.setMargins(0, 0, (int) (8 * density), (int) (8 * density));
        addView(textView, params);

        // Must run after textView exists, since setSelecionado styles it; every option starts
        // unchecked.
        setSelecionado(false);

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelecionado(!selecionado);
                // The caller gets only the position, never the new state; it must read isChecked
                // for that.
                caller.onClick(ButtonSelectCustom.this.position);
            }
        });
    }

    /**
     * Builds a new drawable on each call: corner radius 16 dp, stroke 1.5 dp truncated to whole
     * pixels (density 3 gives 4.5, so 4), fill primary or white.
     */
    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
        int cor = ContextCompat.getColor(getContext(), R.color.color_primary);
        GradientDrawable fundo = new GradientDrawable();
        fundo.setCornerRadius(16 * getResources().getDisplayMetrics().density);
        fundo.setStroke((int) (getResources().getDisplayMetrics().density * 1.5f), cor);
        fundo.setColor(selecionado ? cor : ContextCompat.getColor(getContext(), R.color.background_color_white));
        textView.setBackground(fundo);
        textView.setTextColor(selecionado ? ContextCompat.getColor(getContext(), R.color.background_color_white) : cor);
    }

    public boolean isChecked() {
        return selecionado;
    }

    public interface IButtonSelectCustomCaller {
        void onClick(int position);
    }
}
