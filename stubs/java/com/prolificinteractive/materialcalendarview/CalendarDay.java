// Replacement written for this project for the material-calendarview 2.x library (com.prolificinteractive), which can't be had here.
package com.prolificinteractive.materialcalendarview;

import org.threeten.bp.LocalDate;

/** A day of the calendar; getMonth() is 1-based (January is 1). */
public final class CalendarDay {

    private final LocalDate mDate;

    private CalendarDay(LocalDate date) {
        mDate = date;
    }

    /**
     * Unlike the library, there is no today(), isBefore() or isAfter() here.
     */
    public static CalendarDay from(LocalDate date) {
        return date == null ? null : new CalendarDay(date);
    }

    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(LocalDate.of(year, month, day));
    }

    public LocalDate getDate() {
        return mDate;
    }

    public int getYear() {
        return mDate.getYear();
    }

    public int getMonth() {
        return mDate.getMonthValue();
    }

    public int getDay() {
        return mDate.getDayOfMonth();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && mDate.equals(((CalendarDay) o).mDate);
    }

    @Override
    public int hashCode() {
        return mDate.hashCode();
    }
}
