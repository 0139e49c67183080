/*
 * Colours in R.color.color_primary and bolds the calendar days that appear in a list of
 * telemedicine schedule entries. The constructor collects the entries' dates into a set through
 * DayDisableDecorator.adicionaDia. shouldDecorate then checks whether a day is in that set, so
 * decorate runs only for those days.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.TelemedicinaPrestadorHorariosEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Highlights, in bold and the app's main colour, the days on which the provider has a
 * telemedicine slot. Other days stay tappable; the screen ignores them.
 */
public class TelemedicinaCalendarDecorator implements DayViewDecorator {

    /**
     * The lookup relies on CalendarDay equality, so several entries on one date make a single
     * member of the set.
     */
    private final Set<CalendarDay> dias = new HashSet<>();
    private final int cor;

    public TelemedicinaCalendarDecorator(Context context, List<TelemedicinaPrestadorHorariosEntity.Data> horarios) {
        // The list must not be null, since the for-each would throw a NullPointerException. An
        // empty list decorates no day.
        for (TelemedicinaPrestadorHorariosEntity.Data horario : horarios) DayDisableDecorator.adicionaDia(dias, horario.date);
        // The colour is resolved once here, not on each decorate call.
        cor = ContextCompat.getColor(context, R.color.color_primary);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dias.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // A new span is created on each call rather than shared between days.
        view.addSpan(new ForegroundColorSpan(cor));
        view.addSpan(new StyleSpan(Typeface.BOLD));
    }
}
