package br.com.ralbenia.cliente.helper;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Toolbars that live inside a fragment's layout, and the status bar colour.
 */
public class ActionbarHelper {

    /**
     * Shows the title in the fragment's toolbar and makes it the activity's action bar when the
     * activity has none.
     */
    public static void setCustomToolbar(Fragment fragment, View view, int toolbarId, String title) {
        Toolbar toolbar = (Toolbar) view.findViewById(toolbarId);
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(title);
        // The cast fails if the host is not an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
        // Only the first toolbar becomes the action bar; later fragments just set their own title.
        if (activity != null && activity.getSupportActionBar() == null) {
            activity.setSupportActionBar(toolbar);
        }
    }

    /**
     * Redraws the toolbar (its menu and title) after the screen's data changed.
     */
    public static void updateToobar(View view, int toolbarId) {
        Toolbar toolbar = view == null ? null : (Toolbar) view.findViewById(toolbarId);
        if (toolbar != null) {
            toolbar.invalidate();
            // The menu is refreshed only when the toolbar's context is the activity itself, not a
            // wrapper around it.
            if (toolbar.getContext() instanceof Activity) {
                ((Activity) toolbar.getContext()).invalidateOptionsMenu();
            }
        }
    }

    /**
     * Status bar colour: the hex colour given (e.g. "#00995D"), else the colour resource.
     */
    public static void setColorStatusBar(Activity activity, int colorRes, String hexColor) {
        // A non-empty hex wins. Color.parseColor throws IllegalArgumentException for a string like
        // "00995D" without the '#'.
        int color = TextUtils.isEmpty(hexColor) ? ContextCompat.getColor(activity, colorRes) : Color.parseColor(hexColor);
        activity.getWindow().setStatusBarColor(color);
    }
}
