/*
 * Gives every calendar day the same selection background: a filled oval in R.color.color_primary
 * while the day is checked, and transparent otherwise. The StateListDrawable is built once in the
 * constructor, and decorate hands that one instance to every day.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import br.com.ralbenia.cliente.R;

/**
 * Marks the selected day of a calendar with a circle in the app's main colour.
 */
public class SelectorCalendarDecorator implements DayViewDecorator {

    private final StateListDrawable selecao = new StateListDrawable();

    public SelectorCalendarDecorator(Context context) {
        GradientDrawable circulo = new GradientDrawable();
        circulo.setShape(GradientDrawable.OVAL);
        circulo.setColor(ContextCompat.getColor(context, R.color.color_primary));
        // The checked state is added first because a StateListDrawable uses the first state set
        // that matches.
        selecao.addState(new int[]{android.R.attr.state_checked}, circulo);
        // The empty state set matches any state, so it must stay last or the circle would never
        // show.
        selecao.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Returns true for every day, so all days get this selection drawable.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selecao);
    }
}
