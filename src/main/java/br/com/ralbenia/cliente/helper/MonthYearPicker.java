/*
 * Builds a dialog with a month wheel (positions 0 to 11, labelled from R.array.meses_helper) and a
 * year wheel from minYear to maxYear, placed side by side. Call build() before show() or the
 * getters, since the pickers and the dialog are created there. The getters return the positions at
 * call time, usually read inside the positive listener.
 */
package br.com.ralbenia.cliente.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import br.com.ralbenia.cliente.R;

import java.util.Calendar;

/**
 * Dialog with a month wheel and a year wheel (minYear to maxYear); starts on the current month.
 */
public class MonthYearPicker {

    private final Activity mActivity;
    private final int mMinYear;
    private final int mMaxYear;
    private NumberPicker mMonth;
    private NumberPicker mYear;
    private AlertDialog mDialog;

    public MonthYearPicker(Activity activity, int minYear, int maxYear) {
        mActivity = activity;
        mMinYear = minYear;
        mMaxYear = maxYear;
    }

    public void build(DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        Calendar hoje = Calendar.getInstance();

        mMonth = new NumberPicker(mActivity);
        mMonth.setMinValue(0);
        mMonth.setMaxValue(11);
        // NumberPicker needs at least 12 labels here to cover the 0 to 11 range.
        mMonth.setDisplayedValues(mActivity.getResources().getStringArray(R.array.meses_helper));
        mMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Calendar.MONTH is 0-based, which matches the wheel's positions.
        mMonth.setValue(hoje.get(Calendar.MONTH));

        mYear = new NumberPicker(mActivity);
        mYear.setMinValue(mMinYear);
        mYear.setMaxValue(mMaxYear);
        // Only the year wheel stops at its ends; the month wheel keeps NumberPicker's default
        // wrapping.
        mYear.setWrapSelectorWheel(false);
        mYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The current year is clamped into the range, so with 2015 to 2020 and a later current
        // year the wheel starts on 2020.
        mYear.setValue(Math.max(mMinYear, Math.min(hoje.get(Calendar.YEAR), mMaxYear)));

        LinearLayout layout = new LinearLayout(mActivity);
        layout.setGravity(Gravity.CENTER);
        layout.addView(mMonth);
        layout.addView(mYear);

        mDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.selecione_mes_ano)
                .setView(layout)
                .setPositiveButton(R.string.ok, positive)
                .setNegativeButton(R.string.cancelar, negative)
                .create();
    }

    public void show() {
        mDialog.show();
    }

    /* Mês escolhido, de 0 (janeiro) a 11 */
    public int getSelectedMonth() {
        return mMonth.getValue();
    }

    public int getSelectedYear() {
        // The full year, within minYear to maxYear.
        return mYear.getValue();
    }
}
