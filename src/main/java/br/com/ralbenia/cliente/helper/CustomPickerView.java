/*
 * Builds a dialog that holds a NumberPicker whose positions 0 to n-1 show mNames, while mValues
 * holds the value for each position at the same index. Callers must call build() before show() or
 * any getter, since the picker and the dialog only exist after it. The getters read the wheel's
 * current position when called, usually from the button listeners passed to build().
 */
package br.com.ralbenia.cliente.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import br.com.ralbenia.cliente.R;

/**
 * Dialog with a wheel of names (e.g. base years); each name has a value at the same index.
 */
public class CustomPickerView {

    private final Activity mActivity;
    private final String[] mNames;
    private final String[] mValues;
    private final String mTitle;
    private NumberPicker mPicker;
    private AlertDialog mDialog;

    public CustomPickerView(Activity activity, String[] names, String[] values, String title) {
        mActivity = activity;
        mNames = names;
        mValues = values;
        mTitle = title;
    }

    public void build(int selected, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        mPicker = new NumberPicker(mActivity);
        mPicker.setMinValue(0);
        // With no names the range is 0 to 0 rather than a negative maximum, and setDisplayedValues
        // gets null because there is nothing to show.
        mPicker.setMaxValue(Math.max(0, mNames.length - 1));
        mPicker.setDisplayedValues(mNames.length > 0 ? mNames : null);
        mPicker.setWrapSelectorWheel(false);
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Clamps the starting position into range: 7 with three names gives 2, and -1 gives 0.
        mPicker.setValue(Math.max(0, Math.min(selected, mNames.length - 1)));

        mDialog = new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setView(mPicker)
                .setPositiveButton(R.string.ok, positive)
                .setNegativeButton(R.string.cancelar, negative)
                .create();
    }

    public void show() {
        mDialog.show();
    }

    /* Índice escolhido */
    public int getSelectedParcela() {
        // This is the raw position on the wheel, which the two getters below also use as their
        // array index.
        return mPicker.getValue();
    }

    public String getSelectedDisplayName() {
        return mNames[mPicker.getValue()];
    }

    public String getSelectedValue() {
        // mValues must have at least as many entries as mNames, or an
        // ArrayIndexOutOfBoundsException is thrown here.
        return mValues[mPicker.getValue()];
    }
}
