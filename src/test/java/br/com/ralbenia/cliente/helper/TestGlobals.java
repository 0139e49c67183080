package br.com.ralbenia.cliente.helper;

import com.google.firebase.FirebaseApp;

/**
 * Globals started as on a phone: there FirebaseInitProvider runs before Application.onCreate;
 * Robolectric starts no content provider first, so this does the provider's work, then Globals'.
 */
public class TestGlobals extends Globals {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
