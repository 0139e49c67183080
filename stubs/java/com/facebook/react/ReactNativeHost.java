// Stand-in written for this project for React Native's ReactNativeHost (com.facebook.react): the application's
// holder of its one ReactInstanceManager (a stand-in too: this app has no JavaScript engine).
package com.facebook.react;

import android.app.Application;

public class ReactNativeHost {

    /**
     * The constructor drops the application; React Native's host keeps it.
     */
    private ReactInstanceManager reactInstanceManager;

    /** The application whose screens share the instance manager. */
    public ReactNativeHost(Application application) {
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager();
        }
        return reactInstanceManager;
    }
}
