package br.com.ralbenia.cliente.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Keeps the soft keyboard closed.
 */
public class KeyboardHelper {

    /**
     * The keyboard stays hidden when the screen opens (called from onCreate).
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            // Only sets how the window starts; use hideKeyboardNew for a keyboard that is already
            // open.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Closes the keyboard that is open now, for the focused view.
     */
    public static void hideKeyboardNew(Activity activity) {
        if (activity != null) {
            View view = activity.getCurrentFocus();
            // With no focused view, the decor view's token is used; it belongs to the same window.
            hideKeyboardNew(activity, view != null ? view : activity.getWindow().getDecorView());
        }
    }

    public static void hideKeyboardNew(Activity activity, View view) {
        if (activity != null && view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
