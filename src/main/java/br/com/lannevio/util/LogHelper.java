package br.com.lannevio.util;

import android.util.Log;

/** Writes errors and traces to the device log. */
public class LogHelper {

    private static final String TAG = "lannevio";

    public static void log(Throwable t) {
        // String.valueOf turns a null message into "null" instead of failing.
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void log(String tag, String mensagem) {
        Log.d(tag, String.valueOf(mensagem));
    }
}
