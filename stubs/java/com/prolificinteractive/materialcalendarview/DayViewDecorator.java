// Replacement written for this project for the material-calendarview 2.x library (com.prolificinteractive), which can't be had here.
package com.prolificinteractive.materialcalendarview;

/**
 * Changes how some days look. decorate() is called once when the decorator is added; what it sets
 * on the facade applies to every day for which shouldDecorate() is true.
 */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
