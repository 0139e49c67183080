/*
 * A DialogFragment that opens a DatePickerDialog on the date in mCalendar, with optional lower and
 * upper bounds. When the user confirms, it builds a fresh Calendar at midnight of the chosen day
 * and passes it to the caller, together with the view and tag given to the constructor. Call
 * setMinDate and setMaxDate before the dialog is created, because onCreateDialog reads them only
 * once.
 */
package br.com.ralbenia.cliente.helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker that hands the picked date back with the view that opened it and a tag.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private IDatePickerFragmentCaller mCaller;
    private Calendar mCalendar;
    private View mView;
    private int mTag;
    /**
     * -1 means no bound; any value of zero or more is a limit in epoch milliseconds.
     */
    private long mMinDate = -1;
    private long mMaxDate = -1;

    /**
     * Fragments that the framework recreates go through this constructor, so the caller, the view
     * and the tag are all unset and onDateSet then reports nothing.
     */
    public DatePickerFragment() {
        mCalendar = Calendar.getInstance();
    }

    public DatePickerFragment(IDatePickerFragmentCaller caller, Calendar calendar, View view, int tag) {
        mCaller = caller;
        mCalendar = calendar != null ? calendar : Calendar.getInstance();
        mView = view;
        mTag = tag;
    }

    public void setMinDate(long minDate) {
        mMinDate = minDate;
    }

    public void setMaxDate(long maxDate) {
        mMaxDate = maxDate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), this, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        if (mMinDate >= 0) {
            dialog.getDatePicker().setMinDate(mMinDate);
        }
        if (mMaxDate >= 0) {
            dialog.getDatePicker().setMaxDate(mMaxDate);
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first resets the hour, minute, second and millisecond to zero, so only year,
        // month (0-based, as DatePicker gives it) and day are set.
        calendar.clear();
        calendar.set(year, month, day);
        if (mCaller != null) {
            mCaller.onDatePickerSelect(calendar, mView, mTag);
        }
    }
}
