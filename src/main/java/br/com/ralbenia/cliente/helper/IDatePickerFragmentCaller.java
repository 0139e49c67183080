package br.com.ralbenia.cliente.helper;

import java.util.Calendar;

/**
 * Callback of DatePickerFragment: the picked date, the view that opened the picker and its tag.
 */
public interface IDatePickerFragmentCaller {

    /**
     * calendar holds the picked day at midnight; view may be null.
     */
    void onDatePickerSelect(Calendar calendar, Object view, int tag);
}
