/*
 * Drives MainActivity under Robolectric against the shared StubServer. Each test starts from the
 * state that AppRun.novoTeste resets, launches the start screen and checks the texts read from the
 * view tree or from the last dialog. The server starts once per class. After each test,
 * AppRun.fimDoTeste pauses the resumed screens and drains pending answers so they do not reach the
 * next test. Logins go through the real LoginActivity, built from the intent that the user icon
 * started.
 */
package br.com.ralbenia.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.ralbenia.cliente.entity.PushEntity;
import br.com.ralbenia.cliente.helper.Globals;

/** The jobs of the start screen, through MainActivity and the router, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void servidor() throws Exception {
        AppRun.servidor();
    }

    @Before
    public void novoTeste() throws Exception {
        AppRun.novoTeste();
    }

    private MainActivity inicia(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Polls the main looper, up to 1000 times with 10 ms sleeps between tries, until the
        // dashboard is loaded and its "Guia médico" text is shown. If that does not happen, the
        // assertion fails the test.
        assertTrue(AppRun.espera(() -> Globals.mDashboard != null && AppRun.textos(main.getWindow().getDecorView()).contains("Guia médico")));
        return main;
    }

    @After
    public void fimDoTeste() throws Exception {
        AppRun.fimDoTeste();
    }

    private boolean mostra(MainActivity main, String texto) {
        // Unlike AppRun.mostra, this checks once without waiting, so callers wrap it in
        // AppRun.espera when an answer may still be pending.
        return AppRun.textos(main.getWindow().getDecorView()).contains(texto);
    }

    /** Logs in from the user icon (service 2500) as the member does. */
    private void login(MainActivity main, String cpf, String senha) {
        main.findViewById(R.id.img_usuario).performClick();
        // getNextStartedActivity consumes the intent, so it is read exactly once here.
        Intent aberta = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), aberta.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, aberta).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_cpf_carteira)).setText(cpf);
        ((EditText) login.findViewById(R.id.edt_login_senha)).setText(senha);
        // This does not wait for the server; each caller waits for its own expected outcome.
        login.findViewById(R.id.btn_login_entrar).performClick();
    }

    @Test
    public void inicioMostraOPainelPublicoDoServidor() throws Exception {
        MainActivity main = inicia(new Intent());
        assertTrue(mostra(main, "Olá! Seja bem-vindo(a)."));
        // The public dashboard has no member cards, so "Carteirinha" must be absent.
        assertFalse(mostra(main, "Carteirinha"));
        assertFalse(Globals.loggedIn);
    }

    @Test
    public void loginComSenhaCertaMostraOPainelDoBeneficiarioESaidaVoltaAoPublico() throws Exception {
        MainActivity main = inicia(new Intent());
        // The CPF is typed with punctuation, and the test expects that form to log in.
        login(main, "123.456.789-09", "123456");
        assertTrue(AppRun.espera(() -> mostra(main, "Olá, Ana!")));
        assertTrue(AppRun.espera(() -> mostra(main, "Carteirinha"))); // a card only members see

        AppRun.tocaNoMenuLateral(main, "Sair");
        assertTrue(AppRun.espera(() -> mostra(main, "Olá! Seja bem-vindo(a).")));
        // Leaving through "Sair" must also clear the logged-in flag, not just change the screen.
        assertFalse(Globals.loggedIn);
    }

    @Test
    public void loginComSenhaErradaMostraARecusaDoServidor() throws Exception {
        MainActivity main = inicia(new Intent());
        login(main, "123.456.789-09", "000000");
        // AppRun.avisa reads the last dialog shown, which is where the server's refusal appears.
        assertTrue(AppRun.avisa("CPF/carteirinha ou senha incorretos."));
        assertFalse(Globals.loggedIn);
    }

    @Test
    public void pushComServicoAbreATelaDoServico() throws Exception {
        // The push reaches a member whose login is saved: the app logs in, then opens the push's screen.
        Globals.currentLogin = "12345678909";
        // Setting the login and password before the activity is built makes the app log in by
        // itself on start, as AppRun.logado does.
        Globals.currentSenha = "123456";
        PushEntity push = new PushEntity();
        // The router reads the tag's id to choose the screen to open, and the test expects this id
        // to start GuiaMedicoActivity.
        push.tag = "{\"id\":2003,\"name\":\"Guia médico\",\"navId\":0}";
        // The push travels as an intent extra, so MainActivity handles it while starting up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("push", push)).setup().get();
        // The terms of use that a first login asks for may come before or after it.
        AppRun.inicia(main, GuiaMedicoActivity.class);
    }
}
