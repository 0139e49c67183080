// Stand-in written for this project for React Native's ReactInstanceManager (com.facebook.react). React Native
// is an engine: it runs a JavaScript bundle in a JS engine, and this app ships neither. This stand-in keeps the
// host's life cycle as React Native does with no JavaScript context running: back goes to the default handler,
// and there are no native modules to receive results nor developer support to show.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactInstanceManager {

    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        this.currentActivity = activity;
        this.defaultBackButtonImpl = defaultBackButtonImpl;
    }

    public void onHostPause(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    /** With no JavaScript to handle it, back goes to the handler given in onHostResume. */
    public void onBackPressed() {
        if (defaultBackButtonImpl != null) {
            defaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    /** No native module runs here to receive the result. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** The developer menu belongs to React Native's developer support, which the stand-in has not. */
    public void showDevOptionsDialog() {
    }
}
