// Replacement written for this project for the material-calendarview 2.x library (com.prolificinteractive), which can't be had here.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** What a DayViewDecorator sets on its days: drawables behind the number, spans on it, disabling. */
public class DayViewFacade {

    Drawable backgroundDrawable;
    Drawable selectionDrawable;
    final List<Object> spans = new ArrayList<>();
    boolean daysDisabled;

    DayViewFacade() {
    }

    /** Drawn behind the day's number. */
    public void setBackgroundDrawable(Drawable drawable) {
        // Null is stored here; the library throws on null, as in setSelectionDrawable.
        backgroundDrawable = drawable;
    }

    /** Replaces the circle drawn on the selected day; it gets the day's states (checked, enabled). */
    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    /** A text span (e.g. ForegroundColorSpan) set on the day's number. */
    public void addSpan(Object span) {
        spans.add(span);
    }

    /** Disabled days are greyed and can't be tapped. */
    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    void applyTo(DayViewFacade other) {
        if (backgroundDrawable != null) {
            other.backgroundDrawable = backgroundDrawable;
        }
        if (selectionDrawable != null) {
            other.selectionDrawable = selectionDrawable;
        }
        other.spans.addAll(spans);
        other.daysDisabled = daysDisabled;
    }
}
