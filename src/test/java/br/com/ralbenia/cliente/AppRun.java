package br.com.ralbenia.cliente;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

import backend.StubServer;
import br.com.ralbenia.cliente.fragment.MainPortalFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.Globals;
import de.greenrobot.event.EventBus;

/** What the tests and the start share: the stand-in server, waiting for its answers, reading the screen. */
public final class AppRun {

    private static StubServer servidor;
    /** The test's screens that are in front (resumed), which the end of the test pauses. */
    private static final Set<Activity> naFrente = new LinkedHashSet<>();

    private AppRun() {
    }

    /** Starts the stand-in once in this JVM and points the app at it (SyncService reads server.url). */
    public static void servidor() throws Exception {
        if (servidor == null) {
            servidor = StubServer.start(0);
            System.setProperty("server.url", servidor.url());
        }
    }

    /**
     * What each test starts from, whatever earlier tests did: the stand-in's data as data.json has
     * it (no session, nothing stored), and a new process of the app whose screens are followed.
     */
    public static void novoTeste() throws Exception {
        servidor();
        servidor.reiniciar();
        naFrente.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { naFrente.add(a); }
            @Override public void onActivityPaused(Activity a) { naFrente.remove(a); }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        novoProcesso();
        // A member who has seen this version's tutorial, so that it doesn't cover the screen under test (InicioTest's tutorial tests clear it).
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.prefs_name), Context.MODE_PRIVATE).edit().putLong("TUTORIAL1", Long.MAX_VALUE).commit();
    }

    /**
     * The end of a test, as when the member leaves the app: the screens in front pause (which stops
     * their timers' polling), and the answers still on their way arrive now, on this test's main
     * looper (cleared after it), not on the next test's.
     */
    public static void fimDoTeste() throws Exception {
        for (Activity a : new ArrayList<>(naFrente)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        }
        servidor.sossega(300);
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
        // Screens of earlier tests stay on EventBus (nothing destroys them here); a new process has none.
        Field assinantes = EventBus.class.getDeclaredField("typesBySubscriber");
        assinantes.setAccessible(true);
        for (Object o : new ArrayList<>(((Map<?, ?>) assinantes.get(EventBus.getDefault())).keySet())) {
            if (o instanceof Activity) {
                EventBus.getDefault().unregister(o);
            }
        }
        Globals.mLogin = null;
        Globals.mDashboard = null;
        Globals.hashLogin = "";
        Globals.currentLogin = "";
        Globals.currentSenha = "";
        Globals.loggedIn = false;
        Globals.mAguardandoAtendimento = false;
        Globals.currentCarteira = "";
        Globals.cadastro = false;
        Globals.exibePesquisa = null;
    }

    /**
     * MainActivity of a member whose login is saved (Ana, holder with dependants, in the stand-in's
     * data): the app logs in by itself on start.
     */
    public static MainActivity logado() throws Exception {
        return logado("12345678909", "123456");
    }

    /** MainActivity of the member whose login is saved with this CPF and password, once the app logged in. */
    public static MainActivity logado(String cpf, String senha) throws Exception {
        Globals.currentLogin = cpf;
        Globals.currentSenha = senha;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (!espera(() -> Globals.loggedIn && Globals.mLogin != null)) {
            throw new AssertionError("login did not finish");
        }
        return main;
    }

    /** Opens a service through the router as the menus do, and starts the screen it asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T abre(ProgressAppCompatActivity de, int servico) throws Exception {
        NavigationDrawerFragment.onClickNavigation(servico, de.mGlobals, de, "", null, 1, -1);
        return (T) inicia(de);
    }

    /** Opens a service through the router, and starts the screen of the given kind once it is asked for. */
    public static <T extends Activity> T abre(ProgressAppCompatActivity de, int servico, Class<T> tipo) throws Exception {
        return abreControlada(de, servico, tipo).get();
    }

    /** As abre, but gives the screen's controller, for a test that takes the screen through its life cycle. */
    public static <T extends Activity> ActivityController<T> abreControlada(ProgressAppCompatActivity de, int servico, Class<T> tipo) throws Exception {
        NavigationDrawerFragment.onClickNavigation(servico, de.mGlobals, de, "", null, 1, -1);
        return iniciaControlada(de, tipo);
    }

    /**
     * Taps a service's row in the menu of services ("Mais" on the dashboard), under its group, as
     * the member does: the row opens the service as the server's list says (formularioDefault).
     */
    public static void tocaNoMenu(MainActivity main, String grupo, String servico) throws InterruptedException {
        ViewPager paginas = main.findViewById(R.id.pager);
        toca(main, "Mais");
        for (int i = 0; i < 60; i++) { // the frames of the pager's slide
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            paginas.computeScroll();
        }
        RecyclerView lista = main.findViewById(R.id.rv_menu);
        for (String texto : new String[]{grupo, servico}) {
            if (!espera(() -> tocaRolando(lista, lista.getAdapter() == null ? 0 : lista.getAdapter().getItemCount(), lista::scrollToPosition, texto))) {
                throw new AssertionError(texto + " is not on the menu: " + textos(paginas));
            }
        }
    }

    /** Taps the row with the text in a list of n rows, scrolling the list a row at a time until it shows. */
    private static boolean tocaRolando(ViewGroup lista, int n, IntConsumer rola, String texto) {
        for (int i = 0; i < n; i++) {
            if (toca(lista, texto)) {
                return true;
            }
            rola.accept(i);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // the frame that lays the rows out
        }
        return toca(lista, texto);
    }

    /** Opens the side menu, as the member does, and taps the service's row. */
    public static void tocaNoMenuLateral(MainActivity main, String servico) throws InterruptedException {
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawer.openDrawers();
        for (int i = 0; i < 60; i++) { // the frames of the drawer's slide
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.mDrawerLayout.computeScroll();
        }
        AdapterView<?> lista = (AdapterView<?>) drawer.getView();
        if (!espera(() -> tocaRolando(lista, lista.getCount(), lista::setSelection, servico))) {
            throw new AssertionError(servico + " is not on the side menu: " + textos(drawer.getView()));
        }
    }

    /** Starts the screen that the given one asked for last (as Android would), and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T inicia(Activity de) throws Exception {
        Intent intent = Shadows.shadowOf(de).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        Class<T> tela = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /**
     * Starts the screen of the given kind once the app asked for it (screens asked for meanwhile,
     * such as the terms of use after a login, are skipped), its extras passed through a Parcel as
     * Android does between screens.
     */
    public static <T extends Activity> T inicia(Activity de, Class<T> tipo) throws Exception {
        return iniciaControlada(de, tipo).get();
    }

    /** As inicia, but gives the screen's controller, for a test that takes the screen through its life cycle. */
    public static <T extends Activity> ActivityController<T> iniciaControlada(Activity de, Class<T> tipo) throws Exception {
        if (!espera(() -> {
            Intent i;
            while ((i = Shadows.shadowOf(de).peekNextStartedActivity()) != null && !tipo.getName().equals(i.getComponent() == null ? "" : i.getComponent().getClassName())) {
                Shadows.shadowOf(de).getNextStartedActivity();
            }
            return i != null;
        })) {
            throw new AssertionError(tipo.getSimpleName() + " was not started");
        }
        Parcel parcel = Parcel.obtain();
        Shadows.shadowOf(de).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent recebida = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(tipo, recebida).setup();
    }

    /**
     * Runs what makes the app ask the stand-in, which answers only once that is done; then waits
     * for the answers and runs them on the main looper.
     */
    public static void respondido(Runnable pede) throws InterruptedException {
        int antes = servidor.respondidas();
        synchronized (servidor) { // the stand-in answers holding this lock
            pede.run();
        }
        if (!espera(() -> servidor.respondidas() > antes)) {
            throw new AssertionError("the stand-in was asked nothing");
        }
        servidor.sossega(300);
        ShadowLooper.idleMainLooper();
    }

    /** Whether the screen shows the text (waiting for the server's answer up to 10 s). */
    public static boolean mostra(Activity tela, String texto) throws InterruptedException {
        return espera(() -> textos(tela.getWindow().getDecorView()).contains(texto));
    }

    /** Taps the shown view with the text, or its nearest parent that takes taps, as the member does. */
    public static void toca(Activity tela, String texto) throws InterruptedException {
        if (!espera(() -> toca(tela.getWindow().getDecorView(), texto))) {
            throw new AssertionError(texto + " is not on " + textos(tela.getWindow().getDecorView()));
        }
    }

    /** Taps the text on the dialog shown last (a list row or a button), waiting for it to show. */
    public static void tocaNoDialogo(String texto) throws InterruptedException {
        if (!espera(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && toca(d.getWindow().getDecorView(), texto);
        })) {
            Dialog d = ShadowDialog.getLatestDialog();
            throw new AssertionError(texto + " is not on the dialog" + (d == null ? "" : " " + d.isShowing() + " " + textos(d.getWindow().getDecorView())));
        }
    }

    /** Taps the shown view with the text within v: its nearest parent that takes taps, or its row in a list. */
    public static boolean toca(View v, String texto) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) {
                    return p.performClick();
                }
                if (p.getParent() instanceof AdapterView) {
                    AdapterView<?> lista = (AdapterView<?>) p.getParent();
                    return lista.performItemClick(p, lista.getPositionForView(p), 0);
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (toca(((ViewGroup) v).getChildAt(i), texto)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the last dialog shown says the text (waiting for the server's answer). */
    public static boolean avisa(String texto) throws InterruptedException {
        return espera(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && textos(d.getWindow().getDecorView()).contains(texto);
        });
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
