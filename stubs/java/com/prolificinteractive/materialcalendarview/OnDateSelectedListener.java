// Replacement written for this project for the material-calendarview 2.x library (com.prolificinteractive), which can't be had here.
package com.prolificinteractive.materialcalendarview;

/** Told the day the user tapped in a MaterialCalendarView. */
public interface OnDateSelectedListener {

    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
