package br.com.ralbenia.cliente.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "hang up" button of the incoming telemedicine call notification.
 */
public class HangUpReceiver extends BroadcastReceiver {

    /**
     * Until a handler is set, hang-up broadcasts are ignored.
     */
    private Runnable mHandler;

    public void setIncomingCallHangUpHandler(Runnable handler) {
        mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mHandler != null) {
            // Runs the handler directly inside onReceive.
            mHandler.run();
        }
    }
}
