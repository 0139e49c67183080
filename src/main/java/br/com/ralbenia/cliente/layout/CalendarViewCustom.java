/*
 * Wraps a platform CalendarView inflated from layout_calendar_view_custom and exposes it through
 * getCalendarView, so callers set dates and listeners on it directly.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import br.com.ralbenia.cliente.R;

public class CalendarViewCustom extends LinearLayout {

    private Context mContext;
    private CalendarView mCalendarView;

    public CalendarViewCustom(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CalendarViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CalendarViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Each of the three constructors stores the context and then calls this, so the calendar child
     * exists whichever constructor code or the layout inflater uses.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_calendar_view_custom, this, true);

        mCalendarView = (CalendarView) view.findViewById(R.id.calendar_view);
    }

    public CalendarView getCalendarView() {
        return mCalendarView;
    }
}
