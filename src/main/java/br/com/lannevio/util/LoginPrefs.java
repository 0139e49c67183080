package br.com.lannevio.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** Login preferences: when the login was last checked with the server. */
public class LoginPrefs {

    private static final String PREF_TIMESTAMP_RELOGIN = "prefTimestampRelogin";

    /** Null when it was never checked. */
    public static String getPrefTimestampRelogin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_TIMESTAMP_RELOGIN, null);
    }

    public static void setPrefTimestampRelogin(Context context, String timestamp) {
        // apply() writes to disk in the background; reads in this process see the new value at
        // once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_TIMESTAMP_RELOGIN, timestamp).apply();
    }

    public static void clear(Context context) {
        // Removes only this key; the other default preferences stay.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREF_TIMESTAMP_RELOGIN).apply();
    }
}
