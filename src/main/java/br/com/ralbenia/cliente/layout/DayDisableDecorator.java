package br.com.ralbenia.cliente.layout;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

import br.com.ralbenia.cliente.entity.HorariosConsultaEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Disables every calendar day that has no free slot, so only days with a schedule can be picked.
 */
public class DayDisableDecorator implements DayViewDecorator {

    /**
     * Days with at least one slot; a date listed twice is stored once.
     */
    private final Set<CalendarDay> dias = new HashSet<>();

    /**
     * An empty list leaves the set empty, so every day is disabled.
     */
    public DayDisableDecorator(Context context, List<HorariosConsultaEntity.Data> horarios) {
        for (HorariosConsultaEntity.Data horario : horarios) adicionaDia(dias, horario.data);
    }

    /**
     * Adds a "dd/MM/yyyy" date to the set; text in another form is skipped.
     */
    static void adicionaDia(Set<CalendarDay> dias, String data) {
        try {
            dias.add(CalendarDay.from(LocalDate.parse(data, DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
        } catch (DateTimeParseException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Inverted: listed days are left alone; every other day is decorated, which disables it.
        return !dias.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
    }
}
