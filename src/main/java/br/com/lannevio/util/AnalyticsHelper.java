/*
 * Sends analytics events through one FirebaseAnalytics instance taken from the context at
 * construction: screen views as "screen_view" events with the screen name, and button taps as
 * select-content events with the button name and its category's display text.
 */
package br.com.lannevio.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Screen views and button taps sent to Firebase Analytics. */
public class AnalyticsHelper {

    public enum CategoriaTracker {
        CONSULTAS("Consultas");

        private final String nome;

        CategoriaTracker(String nome) {
            this.nome = nome;
        }

        public String getNome() {
            return nome;
        }
    }

    private final Context context;
    private final FirebaseAnalytics firebaseAnalytics;

    public AnalyticsHelper(Context context) {
        this.context = context;
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void trackScreen(String nomeTela) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", nomeTela);
        firebaseAnalytics.logEvent("screen_view", bundle);
    }

    /**
     * The int is a string resource id, resolved through the stored context into the screen name.
     */
    public void trackScreen(int nomeTela) {
        trackScreen(context.getString(nomeTela));
    }

    public void trackButton(String botao, CategoriaTracker categoria) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, botao);
        // A null categoria throws here; the logged category is getNome's text, such as
        // "Consultas", not the constant's name.
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoria.getNome());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
