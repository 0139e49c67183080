package br.com.ralbenia.cliente;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubServer;
import br.com.ralbenia.cliente.fragment.MainPortalFragment;
import br.com.ralbenia.cliente.helper.Globals;
import de.greenrobot.event.EventBus;

/** What the tests and the start share: the stand-in server, waiting for its answers, reading the screen. */
public final class AppRun {

    private static String url;

    private AppRun() {
    }

    /** Starts the stand-in once in this JVM and points the app at it (SyncService reads server.url). */
    public static void servidor() throws Exception {
        if (url == null) {
            url = StubServer.start();
            System.setProperty("server.url", url);
        }
    }

    /**
     * What a new process of the app starts with: no session, and no MainPortalFragment yet (it is
     * one instance a process, which stays registered on EventBus).
     */
    public static void novoProcesso() throws Exception {
        Field unico = MainPortalFragment.class.getDeclaredField("uniqueInstace");
        unico.setAccessible(true);
        if (unico.get(null) != null) {
            EventBus.getDefault().unregister(unico.get(null));
            unico.set(null, null);
        }
        Globals.mLogin = null;
        Globals.mDashboard = null;
        Globals.hashLogin = "";
        Globals.currentLogin = "";
        Globals.currentSenha = "";
        Globals.loggedIn = false;
    }

    /** Runs the main looper until the condition holds (Retrofit answers on it) or 10 s pass. */
    public static boolean espera(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (condicao.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The texts that a person sees on the screen, in the order of the view tree. */
    public static List<String> textos(View v) {
        List<String> out = new ArrayList<>();
        junta(v, out);
        return out;
    }

    private static void junta(View v, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                junta(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
