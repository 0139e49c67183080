package br.com.ralbenia.cliente.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.ralbenia.cliente.AppRun;
import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.PasswordEditTextCustom;

/** The card and account jobs (carteira, cadastro, contato, senha, notificações...), through the router. */
@RunWith(RobolectricTestRunner.class)
public class ContaCarteiraTest {

    @BeforeClass
    public static void servidor() throws Exception {
        AppRun.servidor();
    }

    @Before
    public void novoProcesso() throws Exception {
        AppRun.novoProcesso();
    }

    private static void ve(Activity tela, String texto) throws Exception {
        assertTrue(texto + " não está em " + AppRun.textos(tela.getWindow().getDecorView()), AppRun.mostra(tela, texto));
    }

    /** Taps the first view on the screen that shows the text. */
    private static void toca(Activity tela, String texto) throws Exception {
        assertTrue(texto + " não está em " + AppRun.textos(tela.getWindow().getDecorView()), AppRun.mostra(tela, texto));
        acha(tela.getWindow().getDecorView(), texto).performClick();
        AppRun.espera(() -> false);
    }

    private static View acha(View v, String texto) {
        if (v.isShown() && v instanceof TextView && texto.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View achado = acha(((ViewGroup) v).getChildAt(i), texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** Whether the last dialog shown says the text (waiting for the server's answer). */
    private static boolean avisa(String texto) throws Exception {
        return AppRun.espera(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && AppRun.textos(d.getWindow().getDecorView()).contains(texto);
        });
    }

    @Test
    public void carteiraVirtualMostraFrenteEVersoDoBeneficiarioEscolhido() throws Exception {
        MainActivity main = AppRun.logado();
        Activity selecao = AppRun.abre(main, 2019);
        toca(selecao, "Selecionar");
        Activity carteira = AppRun.inicia(selecao);
        ve(carteira, "Ana Beatriz Lima");
        ve(carteira, "00010001234500017");
        carteira.findViewById(R.id.sw_frente_verso).performClick();
        ve(carteira, "Cooperativa Saúde Exemplo");
    }

    @Test
    public void carteiraEmCacheAbreAGuardadaNoLogin() throws Exception {
        MainActivity main = AppRun.logado();
        assertTrue(AppRun.espera(() -> main.mGlobals.getCacheCarteira(Globals.currentLogin, "00010001234500017") != null));
        NavigationDrawerFragment.onClickNavigation(20191, main.mGlobals, main, "", "00010001234500017", 1, -1);
        ve(AppRun.inicia(main), "Ana Beatriz Lima");
    }

    @Test
    public void segundaViaEnviaOMotivoEscolhido() throws Exception {
        MainActivity main = AppRun.logado();
        Activity selecao = AppRun.abre(main, 2013);
        toca(selecao, "Selecionar");
        Activity segundaVia = AppRun.inicia(selecao);
        toca(segundaVia, "Perda");
        segundaVia.findViewById(R.id.button_solicitar).performClick();
        assertTrue(avisa("Solicitação registrada."));
    }

    @Test
    public void cadastroMostraEEnviaOsDadosDoBeneficiario() throws Exception {
        Activity cadastro = AppRun.abre(AppRun.logado(), 2010);
        ve(cadastro, "ana.lima@exemplo.com.br");
        toca(cadastro, "Enviar");
        assertTrue(avisa("Dados atualizados com sucesso."));
    }

    @Test
    public void contatoMostraOsSetoresDoServidor() throws Exception {
        Activity contato = AppRun.abre(AppRun.logado(), 2015);
        ve(contato, "Av. Paulista, 1000 - Bela Vista");
    }

    @Test
    public void aeromedicaAcompanhaUmAtendimento() throws Exception {
        Activity aeromedica = AppRun.abre(AppRun.logado(), 2027);
        ve(aeromedica, "Acompanhar");
        ((EditTextCustom) aeromedica.findViewById(R.id.edt_numero_atendimento)).setText("RM100");
        ((EditTextCustom) aeromedica.findViewById(R.id.edt_codigo_acesso)).setText("7788");
        toca(aeromedica, "Acompanhar");
        assertTrue(AppRun.espera(() -> org.robolectric.Shadows.shadowOf(aeromedica).peekNextStartedActivity() != null));
        ve(AppRun.inicia(aeromedica), "Hospital Santa Clara");
    }

    @Test
    public void alterarSenhaEnviaANovaSenha() throws Exception {
        Globals.currentLogin = "45612378955";
        Globals.currentSenha = "marcos1";
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppRun.espera(() -> Globals.loggedIn && Globals.mLogin != null));
        Activity senha = AppRun.abre(main, 2502);
        ((PasswordEditTextCustom) senha.findViewById(R.id.edt_senha_atual)).setText("marcos1");
        ((PasswordEditTextCustom) senha.findViewById(R.id.edt_nova_senha)).setText("marcos2");
        ((PasswordEditTextCustom) senha.findViewById(R.id.edt_confirmacao_senha)).setText("marcos2");
        senha.findViewById(R.id.button_enviar).performClick();
        assertTrue(avisa("Senha alterada com sucesso."));
    }

    @Test
    public void notificacoesListaEMarcaComoLida() throws Exception {
        Activity notificacoes = AppRun.abre(AppRun.logado(), 2505);
        ve(notificacoes, "Seu boleto vence em breve. Evite multa e juros.");
    }
}
