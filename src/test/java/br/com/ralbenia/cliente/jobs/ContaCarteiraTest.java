package br.com.ralbenia.cliente.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import br.com.ralbenia.cliente.AppRun;
import br.com.ralbenia.cliente.BoletosActivity;
import br.com.ralbenia.cliente.CarteiraVirtualActivity;
import br.com.ralbenia.cliente.CarteiraVirtualUnimedActivity;
import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.TermoUsoActivity;
import br.com.ralbenia.cliente.fragment.CarteiraVirtualTokenUnimedFragment;
import br.com.ralbenia.cliente.fragment.CarteiraVirtualVersoFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.PasswordEditTextCustom;

/** The card and account jobs (carteira, cadastro, senha, plano, notificações, acesso), through the router. */
@RunWith(RobolectricTestRunner.class)
public class ContaCarteiraTest {

    @BeforeClass
    public static void servidor() throws Exception {
        AppRun.servidor();
    }

    @Before
    public void novoTeste() throws Exception {
        AppRun.novoTeste();
    }

    private static void ve(Activity tela, String texto) throws Exception {
        assertTrue(texto + " não está em " + AppRun.textos(tela.getWindow().getDecorView()), AppRun.mostra(tela, texto));
    }

    @After
    public void fimDoTeste() throws Exception {
        AppRun.fimDoTeste();
    }

    /** MainActivity of a member whose login (and chosen card) is saved: the app logs in by itself. */
    private static MainActivity logado(String cpf, String senha, String carteira) throws Exception {
        // Set before logging in, so the login saved for the member picks this card. An empty value
        // picks none.
        Globals.currentCarteira = carteira;
        return AppRun.logado(cpf, senha);
    }

    /** Whether a dialog shown so far has a text starting with the given one (messages may end with a protocol). */
    private static boolean avisou(String comeco) throws Exception {
        // Looks at every dialog shown so far that is still showing, not only the latest, because a
        // later dialog may cover the message.
        return AppRun.espera(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && AppRun.textos(d.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith(comeco))));
    }

    /** Texts of a pager page, wherever the pager stands (its page scroll is not animated here). */
    private static List<String> pagina(FragmentActivity tela, Class<? extends Fragment> tipo) {
        // Texts of every fragment of the type are merged. Each one is a page of a pager that may
        // hold several instances.
        List<String> out = new ArrayList<>();
        for (Fragment f : tela.getSupportFragmentManager().getFragments()) {
            if (tipo.isInstance(f)) {
                // A fragment whose view is not created adds nothing, because null is neither a
                // TextView nor a ViewGroup.
                junta(f.getView(), out);
            }
        }
        return out;
    }

    private static void junta(View v, List<String> out) {
        // Both checks run, so a TextView subclass that is also a ViewGroup adds its own text and
        // its children's texts.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                junta(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void escreve(Activity tela, int campo, String texto) {
        View v = tela.findViewById(campo);
        // EditTextCustom takes the text on its inner EditText. Any other kind of view must be an
        // EditText, or the cast throws.
        if (v instanceof EditTextCustom) {
            ((EditTextCustom) v).getEditText().setText(texto);
        } else {
            ((EditText) v).setText(texto);
        }
    }

    /** Carteira 2019 of a family: the member picks the holder, sees the front (the art with its fields), flips to the back. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void carteiraVirtualMostraFrenteEVersoDoBeneficiarioEscolhido() throws Exception {
        Activity selecao = AppRun.abre(AppRun.logado(), 2019);
        AppRun.toca(selecao, "Selecionar");
        FragmentActivity carteira = AppRun.inicia(selecao);
        ve(carteira, "Ana Beatriz Lima");
        ve(carteira, "00010001234500017");
        // The front is a picture of the card: beside the fields it shows the art, not an empty area.
        Bitmap frente = ((BitmapDrawable) ((ImageView) carteira.findViewById(R.id.img_carteira)).getDrawable()).getBitmap();
        // A fully opaque pixel near the corner means the card art was drawn there.
        assertEquals(0xFF, Color.alpha(frente.getPixel(2, 2)));
        // The front/back switch moves the pager to page 1.
        carteira.findViewById(R.id.sw_frente_verso).performClick();
        assertEquals(1, ((ViewPager) carteira.findViewById(R.id.view_pager_carteira)).getCurrentItem());
        // The back is shown as a picture drawn from these fields.
        assertTrue(pagina(carteira, CarteiraVirtualVersoFragment.class).contains("700000000000001"));
    }

    /** Carteira 2019 recreated, as after Android let the app's process go in the background, still shows the chosen member's card. */
    @Test
    public void carteiraVirtualRecriadaMostraACarteira() throws Exception {
        Activity selecao = AppRun.abre(AppRun.logado(), 2019);
        AppRun.toca(selecao, "Selecionar");
        // The activity is built from the intent the selection started, which gives a controller
        // that recreate can act on.
        ActivityController<CarteiraVirtualActivity> carteira = Robolectric.buildActivity(CarteiraVirtualActivity.class, shadowOf(selecao).getNextStartedActivity()).setup();
        ve(carteira.get(), "Ana Beatriz Lima");
        // Recreate runs the destroy-and-create cycle with saved state, so the card has to come
        // back from that state or the intent.
        carteira.recreate();
        ve(carteira.get(), "Ana Beatriz Lima");
    }

    /** Logout 2501 after a start with a saved login brings back the public dashboard, without the member's card. */
    @Test
    public void sairDepoisDoLoginSalvoVoltaAoPainelPublico() throws Exception {
        MainActivity main = AppRun.logado();
        ve(main, "Carteirinha");
        ((NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer)).onClickDrawerLayout(2501);
        ve(main, "Olá! Seja bem-vindo(a).");
        // This compares whole texts, so the check is that no view reads exactly "Carteirinha".
        assertFalse(AppRun.textos(main.getWindow().getDecorView()).contains("Carteirinha"));
    }

    /** Cached card 20191 opens the card saved at login. */
    @Test
    public void carteiraEmCacheAbreAGuardadaNoLogin() throws Exception {
        MainActivity main = AppRun.logado();
        // Job 20191 reads the card the login stored, so it opens only after that cache entry
        // exists.
        assertTrue(AppRun.espera(() -> main.mGlobals.getCacheCarteira(Globals.currentLogin, "00010001234500017") != null));
        NavigationDrawerFragment.onClickNavigation(20191, main.mGlobals, main, "", "00010001234500017", 1, -1);
        ve(AppRun.inicia(main), "Ana Beatriz Lima");
    }

    /** A plan whose card has the token tab (exibir_aba_qrcode_token) opens it and gets a service token. */
    @Test
    public void carteiraComTokenGeraOTokenDeAtendimento() throws Exception {
        FragmentActivity carteira = AppRun.abre(logado("98765432100", "senha123", "00010005678900014"), 2019);
        // The activity class depends on the plan: this card's plan gets the variant with the token
        // tab.
        assertEquals(CarteiraVirtualUnimedActivity.class, carteira.getClass());
        ve(carteira, "COLETIVO EMPRESARIAL");
        AppRun.toca(carteira, "Token");
        assertTrue(AppRun.espera(() -> pagina(carteira, CarteiraVirtualTokenUnimedFragment.class).contains("Token gerado com sucesso")));
        // The token is six digits.
        assertTrue(pagina(carteira, CarteiraVirtualTokenUnimedFragment.class).stream().anyMatch(t -> t.matches("\\d{6}")));
        // valid for the server's five minutes from now, whatever second of the minute it is
        assertTrue(pagina(carteira, CarteiraVirtualTokenUnimedFragment.class).stream().anyMatch(t -> t.matches("00:0[45]:\\d\\d")));
    }

    /** Dental card 2602 of a member on the dental plan. */
    @Test
    public void carteiraDentalMostraOPlanoOdontologico() throws Exception {
        Activity dental = AppRun.abre(logado("98765432100", "senha123", "00020005678900011"), 2602);
        ve(dental, "00020005678900011");
        ve(dental, "CT-2002");
    }

    /** Second copy 2013: the member picks the holder and a reason and gets a protocol. */
    @Test
    public void segundaViaEnviaOMotivoEscolhido() throws Exception {
        Activity selecao = AppRun.abre(AppRun.logado(), 2013);
        AppRun.toca(selecao, "Selecionar");
        Activity segundaVia = AppRun.inicia(selecao);
        AppRun.toca(segundaVia, "Perda");
        segundaVia.findViewById(R.id.button_solicitar).performClick();
        assertTrue(avisou("Solicitação registrada. Protocolo SV"));
    }

    /** Cadastro 2010 shows the member's contact data and sends it back. */
    @Test
    public void cadastroMostraEEnviaOsDadosDoBeneficiario() throws Exception {
        Activity cadastro = AppRun.abre(AppRun.logado(), 2010);
        ve(cadastro, "ana.lima@exemplo.com.br");
        AppRun.toca(cadastro, "Enviar");
        assertTrue(avisou("Dados atualizados com sucesso."));
    }

    /** Change password 2502: the new password is accepted and the next login uses it. */
    @Test
    public void alterarSenhaEnviaANovaSenha() throws Exception {
        // An empty card: this member logs in with no card chosen.
        Activity senha = AppRun.abre(logado("45612378955", "marcos1", ""), 2502);
        ((PasswordEditTextCustom) senha.findViewById(R.id.edt_senha_atual)).setText("marcos1");
        ((PasswordEditTextCustom) senha.findViewById(R.id.edt_nova_senha)).setText("marcos2");
        ((PasswordEditTextCustom) senha.findViewById(R.id.edt_confirmacao_senha)).setText("marcos2");
        senha.findViewById(R.id.button_enviar).performClick();
        assertTrue(AppRun.avisa("Senha alterada com sucesso."));
        AppRun.novoProcesso();
        // Logging in again with "marcos2" after a new process is what checks that the server took
        // the change.
        logado("45612378955", "marcos2", "");
    }

    /** The server's refusal of a wrong current password reaches the member. */
    @Test
    public void alterarSenhaComASenhaAtualErradaMostraARecusa() throws Exception {
        Activity senha = AppRun.abre(AppRun.logado(), 2502);
        ((PasswordEditTextCustom) senha.findViewById(R.id.edt_senha_atual)).setText("999999");
        ((PasswordEditTextCustom) senha.findViewById(R.id.edt_nova_senha)).setText("abc12345");
        ((PasswordEditTextCustom) senha.findViewById(R.id.edt_confirmacao_senha)).setText("abc12345");
        senha.findViewById(R.id.button_enviar).performClick();
        assertTrue(AppRun.avisa("A senha atual não confere."));
    }

    /** Change plan 2504 from its row in the side menu: the chosen plan's card takes over the dashboard. */
    @Test
    public void trocaDePlanoPeloMenuMostraOOutroPlano() throws Exception {
        MainActivity main = logado("98765432100", "senha123", "00010005678900014");
        ve(main, "00010005678900014");
        AppRun.tocaNoMenuLateral(main, "Trocar plano");
        AppRun.tocaNoDialogo("00020005678900011");
        ve(main, "00020005678900011");
        // The chosen plan becomes the first entry of the login data.
        assertEquals("00020005678900011", Globals.mLogin.Data.get(0).carteira);
    }

    /** Login 2500 of a member with two plans: the app asks for the plan and logs in to it. */
    @Test
    public void loginComDoisPlanosPedeOPlanoEEntraNele() throws Exception {
        // Built with no saved login, so the login job starts from the public dashboard.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity login = AppRun.abre(main, 2500);
        ((EditText) login.findViewById(R.id.edt_login_cpf_carteira)).setText("987.654.321-00");
        ((EditText) login.findViewById(R.id.edt_login_senha)).setText("senha123");
        login.findViewById(R.id.btn_login_entrar).performClick();
        // The plan is picked by name, then confirmed with "Selecionar".
        AppRun.tocaNoDialogo("Odonto Individual");
        AppRun.tocaNoDialogo("Selecionar");
        assertTrue(AppRun.espera(login::isFinishing));
        // The dashboard shows the dental plan's card, the one picked at login.
        ve(main, "00020005678900011");
    }

    /** First access (RegistrarActivity): Júlia gives her CPF and e-mail, creates a password and is logged in. */
    @Test
    public void primeiroAcessoCriaASenhaEEntra() throws Exception {
        Activity login = AppRun.abre(Robolectric.buildActivity(MainActivity.class).setup().get(), 2500);
        login.findViewById(R.id.txt_login_primeiro_acesso).performClick();
        Activity registrar = AppRun.inicia(login);
        // escreve covers both the custom fields and plain EditTexts that the first-access steps
        // use.
        escreve(registrar, R.id.edt_registrar_cpf_carteira, "321.654.987-91");
        registrar.findViewById(R.id.btn_registrar_continuar).performClick();
        ve(registrar, "E-mail");
        escreve(registrar, R.id.edt_email, "julia.ferreira@exemplo.com.br");
        AppRun.toca(registrar, "Continuar");
        ve(registrar, "Repita a senha");
        escreve(registrar, R.id.edt_senha, "julia2026");
        escreve(registrar, R.id.edt_repetir_senha, "julia2026");
        registrar.findViewById(R.id.button_entrar).performClick();
        assertTrue(AppRun.espera(registrar::isFinishing));
        assertTrue(Globals.loggedIn);
        assertEquals("Júlia Ferreira", Globals.mLogin.Data.get(0).nome);
    }

    /** Password recovery from the login screen sends a provisional password to the member's e-mail. */
    @Test
    public void recuperarSenhaEnviaUmaSenhaProvisoria() throws Exception {
        Activity login = AppRun.abre(Robolectric.buildActivity(MainActivity.class).setup().get(), 2500);
        login.findViewById(R.id.txt_login_esqueci_senha).performClick();
        Activity recuperar = AppRun.inicia(login);
        escreve(recuperar, R.id.edt_recuperar_cpf, "741.852.963-55");
        escreve(recuperar, R.id.edt_recuperar_email, "rita.moura@exemplo.com.br");
        escreve(recuperar, R.id.edt_recuperar_nascimento, "14/06/1978");
        recuperar.findViewById(R.id.btn_recuperar_enviar).performClick();
        assertTrue(AppRun.avisa("Enviamos uma senha provisória para rita.moura@exemplo.com.br."));
    }

    /** Terms of use open after the first login; once accepted, the next login no longer asks. */
    @Test
    public void termoDeUsoAceitoNaoVoltaAAparecer() throws Exception {
        MainActivity main = logado("98765432100", "senha123", "00020005678900011");
        // Waits until the terms of use is the next activity started. Peek leaves it queued for
        // inicia.
        assertTrue(AppRun.espera(() -> shadowOf(main).peekNextStartedActivity() != null
                && TermoUsoActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName())));
        Activity termo = AppRun.inicia(main);
        AppRun.toca(termo, "Aceito");
        assertTrue(AppRun.espera(termo::isFinishing));
        AppRun.novoProcesso();
        logado("98765432100", "senha123", "00020005678900011");
        // After the new process, the login data itself says not to show the terms again.
        assertFalse(Globals.mLogin.Data.get(0).termoAceite.exibirTermo);
    }

    /** Notifications 2505: tapping one marks it read (one unread left) and opens its service. */
    @Test
    public void notificacoesListaEMarcaComoLida() throws Exception {
        Activity notificacoes = AppRun.abre(AppRun.logado(), 2505);
        AppRun.toca(notificacoes, "Seu boleto vence em breve. Evite multa e juros.");
        Intent aberta = shadowOf(notificacoes).getNextStartedActivity();
        assertEquals(BoletosActivity.class.getName(), aberta.getComponent().getClassName());
        // The unread count drops only after the server replies, so the test waits for it.
        assertTrue(AppRun.espera(() -> Globals.notificacoesNaoLidas == 1));
    }
}
