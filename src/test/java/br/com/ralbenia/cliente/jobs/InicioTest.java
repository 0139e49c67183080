package br.com.ralbenia.cliente.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import br.com.ralbenia.cliente.AppRun;
import br.com.ralbenia.cliente.BuildConfig;
import br.com.ralbenia.cliente.PerfilSaudeDashboardActivity;
import br.com.ralbenia.cliente.GuiaMedicoActivity;
import br.com.ralbenia.cliente.LoginActivity;
import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.NoticiaActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.MyFirebaseMessagingService;

/** The start screen's rules: menu tab, drawer, tutorial, notices, and the server's results 6 and 99. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @BeforeClass
    public static void servidor() throws Exception {
        AppRun.servidor();
    }

    @Before
    public void novoTeste() throws Exception {
        AppRun.novoTeste();
    }

    /** Gives the installed app another version name than its manifest's. */
    private static void versao(String nome) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = nome;
    }

    @After
    public void fimDoTeste() throws Exception {
        AppRun.fimDoTeste();
    }

    /** The start of a member whose login is saved, logged in by the app, past the screens it asked for. */
    private static ActivityController<MainActivity> inicio(String cpf, String senha) throws Exception {
        Globals.currentLogin = cpf;
        Globals.currentSenha = senha;
        ActivityController<MainActivity> inicio = Robolectric.buildActivity(MainActivity.class).setup();
        // The member's greeting comes with the terms screen that a first login asks for (updateDadosLoginDashboard).
        assertTrue(AppRun.espera(() -> Globals.loggedIn && AppRun.textos(inicio.get().getWindow().getDecorView()).contains("Mais")
                && AppRun.textos(inicio.get().getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Olá, "))));
        while (shadowOf(inicio.get()).getNextStartedActivity() != null) {
            // drops the terms screen that a first login opens
        }
        return inicio;
    }

    /** Lets the screen draw frames for a second, so the pager's or drawer's slide ends. */
    private static void desliza(View v) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            v.computeScroll();
        }
    }

    /** A member who hasn't seen the tutorial yet (AppRun.novoTeste starts tests past it). */
    private static void tutorialNaoVisto() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.prefs_name), Context.MODE_PRIVATE).edit().remove("TUTORIAL1").commit();
    }

    /** The dialog on top, waiting for it to show the text. */
    private static Dialog dialogo(String texto) throws Exception {
        boolean mostrou = AppRun.avisa(texto);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texto + " is not on " + (d == null ? "any dialog" : AppRun.textos(d.getWindow().getDecorView())), mostrou);
        return d;
    }

    /** "Mais" on the dashboard turns to the menu of services in groups; a service tapped there (the health profile, under exams) opens. */
    @Test
    public void menuMostraOsServicosEmGruposEAbreOTocado() throws Exception {
        MainActivity main = inicio("12345678909", "123456").get();
        AppRun.toca(main, "Mais");
        desliza(main.findViewById(R.id.pager));
        assertTrue(AppRun.mostra(main, "Minhas finanças"));
        assertTrue(AppRun.mostra(main, "Encontre médicos"));
        AppRun.tocaNoMenu(main, "Consultas e exames", "Perfil de saúde");
        assertTrue(AppRun.inicia(main) instanceof PerfilSaudeDashboardActivity);
    }

    /** The side menu lists the member's services once logged in, and a row tapped opens its service. */
    @Test
    public void menuLateralListaOsServicosDoBeneficiarioEAbreOTocado() throws Exception {
        MainActivity main = inicio("12345678909", "123456").get();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawer.openDrawers();
        desliza(drawer.mDrawerLayout);
        assertTrue(AppRun.textos(drawer.getView()).contains("Carteira virtual"));
        assertTrue(AppRun.toca(drawer.getView(), "Guia médico"));
        assertTrue(AppRun.inicia(main) instanceof GuiaMedicoActivity);
        desliza(drawer.mDrawerLayout);
        assertFalse(drawer.isDrawerOpen());
    }

    /** The tutorial of the app's version shows once, when the member comes back to the dashboard; "Pular" closes it. */
    @Test
    public void tutorialDaVersaoApareceUmaVezEFechaEmPular() throws Exception {
        tutorialNaoVisto();
        ActivityController<MainActivity> inicio = inicio("12345678909", "123456");
        inicio.pause().resume(); // back from the terms screen
        Dialog tutorial = dialogo("Pular");
        assertEquals(2, ((ViewPager) tutorial.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(AppRun.toca(tutorial.getWindow().getDecorView(), "Pular"));
        assertTrue(AppRun.espera(() -> !tutorial.isShowing()));
        inicio.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tutorial, ShadowDialog.getLatestDialog());
    }

    /** Tapping the tutorial's image turns to the next one (the last hides "Pular"), and tapping the last closes it. */
    @Test
    public void tutorialPassaAsImagensAoTocarEFechaNaUltima() throws Exception {
        tutorialNaoVisto();
        inicio("12345678909", "123456").pause().resume();
        Dialog tutorial = dialogo("Pular");
        ViewPager paginas = tutorial.findViewById(R.id.view_pager);
        paginas.getChildAt(0).findViewById(R.id.img_tutorial).performClick();
        desliza(paginas);
        assertEquals(1, paginas.getCurrentItem());
        assertFalse(AppRun.textos(tutorial.getWindow().getDecorView()).contains("Pular"));
        paginas.getChildAt(1).findViewById(R.id.img_tutorial).performClick();
        assertTrue(AppRun.espera(() -> !tutorial.isShowing()));
    }

    /** The tutorial open when Android ends the app's process: the screen comes back from its saved state, and its image still turns the page. */
    @Test
    public void tutorialVoltaDoEstadoSalvoETrocaAPagina() throws Exception {
        tutorialNaoVisto();
        ActivityController<MainActivity> inicio = inicio("12345678909", "123456");
        inicio.pause().resume();
        dialogo("Pular");
        Bundle estado = new Bundle();
        inicio.pause().saveInstanceState(estado).stop();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(estado);
        parcel.setDataPosition(0);
        Bundle lido = parcel.readBundle(MainActivity.class.getClassLoader());
        parcel.recycle();
        AppRun.novoProcesso();
        Robolectric.buildActivity(MainActivity.class).setup(lido);
        Dialog tutorial = dialogo("Pular");
        ViewPager paginas = tutorial.findViewById(R.id.view_pager);
        paginas.getChildAt(0).findViewById(R.id.img_tutorial).performClick();
        desliza(paginas);
        assertEquals(1, paginas.getCurrentItem());
    }

    /** A member whose plan's operator is not integrated with the app is told so once; OK closes the notice. */
    @Test
    public void operadoraNaoIntegradaAvisaUmaVezEFechaNoOk() throws Exception {
        ActivityController<MainActivity> inicio = inicio("15975348625", "sergio9");
        Dialog aviso = dialogo("Esta operadora ainda não está integrada ao aplicativo.");
        assertTrue(AppRun.toca(aviso.getWindow().getDecorView(), "OK"));
        assertTrue(AppRun.espera(() -> !aviso.isShowing()));
        inicio.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(aviso, ShadowDialog.getLatestDialog());
    }

    /** Logged out, a service that needs login asks for it, and "Fazer login" opens the login screen. */
    @Test
    public void servicoQueExigeLoginPedeOLoginEAbreATelaDeLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.toca(main, "Carteira virtual");
        Dialog pergunta = dialogo("Para acessar este serviço é necessário fazer login.");
        assertTrue(AppRun.toca(pergunta.getWindow().getDecorView(), "Fazer login"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** WhatsApp (2508), when the server's menu asks a login for it and none was made: the login question is asked once. */
    @Test
    public void whatsAppQueExigeLoginPerguntaUmaVez() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppRun.mostra(main, "Carteira virtual"));
        Globals.getServicosMenu(main.mGlobals).add(new LoginEntity.Servicos(DrawerLayoutEntity.ID_WHATS_APP, 1, "WhatsApp", 0));
        int antes = ShadowDialog.getShownDialogs().size();
        NavigationDrawerFragment.onClickNavigation(DrawerLayoutEntity.ID_WHATS_APP, main.mGlobals, main, "", "5511999990000", 1, -1);
        assertEquals(antes + 1, ShadowDialog.getShownDialogs().size());
    }

    /** An app older than the server's minimum version (result 6) is held at a full-screen notice whose button opens the store. */
    @Test
    public void versaoAbaixoDaMinimaPedeAtualizacaoEmTelaCheia() throws Exception {
        versao("0.9");
        Globals.currentLogin = "12345678909";
        Globals.currentSenha = "123456";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog alerta = dialogo("Atualize o aplicativo para continuar.");
        assertTrue(AppRun.textos(alerta.getWindow().getDecorView()).contains("Atualização necessária"));
        assertFalse(Globals.loggedIn);
        assertTrue(AppRun.toca(alerta.getWindow().getDecorView(), "Atualizar"));
        Intent loja = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, loja.getDataString());
    }

    /** A session the server no longer knows (result 99) is renewed with the saved login, and the service shows its data. */
    @Test
    public void sessaoExpiradaRefazOLoginEMostraOsDados() throws Exception {
        MainActivity main = inicio("12345678909", "123456").get();
        Globals.hashLogin = "sessao-expirada"; // the server no longer knows the session the app holds
        Activity extrato = AppRun.abre(main, 2011);
        assertTrue(AppRun.mostra(extrato, "Consulta em consultório"));
        assertFalse(Globals.hashLogin.equals("sessao-expirada"));
    }

    /** When the saved login fails too (password changed elsewhere), result 99 shows why, and OK opens the login screen. */
    @Test
    public void sessaoExpiradaSemLoginValidoLevaAoLogin() throws Exception {
        MainActivity main = inicio("12345678909", "123456").get();
        Globals.hashLogin = "sessao-expirada";
        Globals.currentSenha = "senha-antiga"; // the one saved before it was changed on another phone
        Activity extrato = AppRun.abre(main, 2011);
        Dialog aviso = dialogo("CPF/carteirinha ou senha incorretos.");
        assertTrue(AppRun.toca(aviso.getWindow().getDecorView(), "OK"));
        assertEquals(LoginActivity.class.getName(), shadowOf(extrato).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Globals.loggedIn);
    }

    /** A news push (2017) tapped while the app runs, its member logged in, opens the news as it does when the app was closed. */
    @Test
    public void pushTocadoComOAppAbertoAbreATelaDoPush() throws Exception {
        AppRun.logado();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("cliente@fcm.googleapis.com")
                .addData("Message", "Vacinação contra a gripe").addData("Tag", "{\"id\":2017,\"name\":\"Notícias\",\"navId\":1}").build());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent toque = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        AppRun.inicia(Robolectric.buildActivity(MainActivity.class, toque).setup().get(), NoticiaActivity.class);
    }
}
