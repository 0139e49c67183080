package br.com.lannevio;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

/**
 * Application of those versions; keeps the application context for the classes that have no
 * context of their own (services, presenters).
 */
public class Application extends MultiDexApplication {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        setAppContext(this);
    }

    /** The application context; set here or by the first ActivityExtended that starts. */
    public static Context getAppContext() {
        return appContext;
    }

    static void setAppContext(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
