package br.com.ralbenia.cliente.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import br.com.ralbenia.cliente.AppRun;
import br.com.ralbenia.cliente.GuiaDetalhesActivity;
import br.com.ralbenia.cliente.GuiaMedicoActivity;
import br.com.ralbenia.cliente.GuiaPlanosAtendidosActivity;
import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.PesquisaGuiaCustom;

/** The guide's jobs (medical, favourites, national, dental, urgency, nearest unit, dashboard search). */
@RunWith(RobolectricTestRunner.class)
public class GuiaTest {

    @BeforeClass
    public static void servidor() throws Exception {
        AppRun.servidor();
    }

    @Before
    public void novoTeste() throws Exception {
        AppRun.novoTeste();
    }

    /** Opens a filter field and picks the option in the dialog fragment it shows under the tag. */
    private static void escolhe(FragmentActivity tela, View campo, String dialogo, String opcao) throws Exception {
        FragmentManager fm = tela.getSupportFragmentManager();
        // Each round that finds no dialog showing clicks the field again, so a click made before
        // the screen was ready is retried. The round succeeds only once the option has been
        // tapped.
        assertTrue(opcao, AppRun.espera(() -> {
            DialogFragment d = (DialogFragment) fm.findFragmentByTag(dialogo);
            if (d == null || d.getDialog() == null || !d.getDialog().isShowing()) {
                ((EditTextCustom) campo).getEditText().performClick();
                return false;
            }
            return AppRun.toca(d.getDialog().getWindow().getDecorView(), opcao);
        }));
        // Waiting for the fragment to leave stops a following escolhe with the same tag from
        // tapping in the old dialog.
        AppRun.espera(() -> fm.findFragmentByTag(dialogo) == null);
    }

    @After
    public void fimDoTeste() throws Exception {
        AppRun.fimDoTeste();
    }

    /** MainActivity of a member who has not logged in, once the public dashboard came. */
    private static MainActivity publico() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The static dashboard is set once the public dashboard has been received. Screens opened
        // by number are reached only after that.
        assertTrue(AppRun.espera(() -> Globals.mDashboard != null));
        return main;
    }

    /** Scrolls the screen to the view, as the member does to read it. */
    private static void rola(View v) {
        // immediate=true scrolls without animation, so the view is in place before the next check.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
    }

    /** The medical guide searches by state, city and specialty; the provider opens with its address and map. */
    @Test
    public void guiaMedicoBuscaPorEspecialidadeECidadeMostraOPrestadorSeusDetalhesEOMapa() throws Exception {
        GuiaMedicoActivity guia = AppRun.abre(AppRun.logado(), 2003);
        escolhe(guia, guia.findViewById(R.id.edt_estado), "DialogSearch", "São Paulo");
        escolhe(guia, guia.findViewById(R.id.edt_cidade), "DialogSearch", "São Paulo");
        escolhe(guia, guia.findViewById(R.id.edt_especialidade), "DialogSearch", "Cardiologia");
        guia.findViewById(R.id.button_buscar).performClick();
        Activity consulta = AppRun.inicia(guia);
        AppRun.toca(consulta, "Dra. Helena Prado");
        Activity detalhes = AppRun.inicia(consulta);
        rola(detalhes.findViewById(R.id.ll_enderecos));
        assertTrue(AppRun.mostra(detalhes, "(11) 3200-1010"));
        AppRun.toca(detalhes, "Mapa");
        Activity mapa = AppRun.inicia(detalhes);
        assertTrue(AppRun.mostra(mapa, "Rua Treze de Maio, 500 - Bela Vista, São Paulo - SP"));
    }

    /** The favourites screen lists the member's favourite doctor from the server, whose details show the phone. */
    @Test
    public void favoritosMostramOMedicoFavoritoDoBeneficiarioESeusDetalhes() throws Exception {
        Activity favoritos = AppRun.abre(AppRun.logado(), 2005);
        assertTrue(AppRun.mostra(favoritos, "Helena Prado"));
        AppRun.toca(favoritos, "Helena Prado");
        Activity detalhes = AppRun.inicia(favoritos, GuiaDetalhesActivity.class);
        rola(detalhes.findViewById(R.id.ll_enderecos));
        assertTrue(AppRun.mostra(detalhes, "(11) 3200-1010"));
    }

    /** A provider's details open the plans it serves, which the server sends on one (last) page. */
    @Test
    public void planosAtendidosDoPrestadorMostramOsPlanosDoServidor() throws Exception {
        Activity favoritos = AppRun.abre(AppRun.logado(), 2005);
        AppRun.toca(favoritos, "Helena Prado");
        Activity detalhes = AppRun.inicia(favoritos, GuiaDetalhesActivity.class);
        Shadows.shadowOf(detalhes).clickMenuItem(R.id.action_planos);
        Activity planos = AppRun.inicia(detalhes, GuiaPlanosAtendidosActivity.class);
        assertTrue(AppRun.mostra(planos, "Essencial Enfermaria"));
    }

    /** Without login, the national guide takes state, city and operator and opens the guide. */
    @Test
    public void guiaNacionalSemLoginEscolheEstadoCidadeEOperadoraEAbreOGuia() throws Exception {
        FragmentActivity filtro = AppRun.abre(publico(), 19);
        escolhe(filtro, filtro.findViewById(R.id.edt_estado), "FiltrosFragment", "São Paulo");
        escolhe(filtro, filtro.findViewById(R.id.edt_cidade), "FiltrosFragment", "São Paulo");
        escolhe(filtro, filtro.findViewById(R.id.edt_unimed), "FiltrosFragment", "Cooperativa Saúde Exemplo - São Paulo");
        // The permission request is queued before the guide, and clearing it lets inicia get the
        // guide.
        Shadows.shadowOf(filtro).clearNextStartedActivities(); // the location permission request
        filtro.findViewById(R.id.btn_avancar).performClick();
        GuiaMedicoActivity guia = AppRun.inicia(filtro);
        // Both fields are filled by the guide after it opens, hence the wait.
        assertTrue(AppRun.espera(() -> "São Paulo".equals(texto(guia, R.id.edt_estado)) && "São Paulo".equals(texto(guia, R.id.edt_cidade))));
    }

    private static String texto(Activity tela, int id) {
        return ((EditTextCustom) tela.findViewById(id)).getText();
    }

    /** The national guide by CPF warns of an unknown one, and asks which card when there are two plans. */
    @Test
    public void guiaNacionalPorCpfAvisaOSemPlanoEPedeACarteiraDeQuemTemDoisPlanos() throws Exception {
        FragmentActivity filtro = AppRun.abre(publico(), 19);
        EditTextCustom cpf = filtro.findViewById(R.id.edt_cpf_carteira);
        cpf.setText("11111111111");
        filtro.findViewById(R.id.btn_avancar).performClick();
        assertTrue(AppRun.avisa("Nenhum plano encontrado para o CPF ou carteirinha informado."));
        cpf.setText("98765432100");
        filtro.findViewById(R.id.btn_avancar).performClick();
        View carteira = filtro.findViewById(R.id.edt_carteira);
        // The card field shows only after the server finds more than one plan for the CPF.
        assertTrue(AppRun.espera(carteira::isShown));
        escolhe(filtro, carteira, "FiltrosFragment", "00010005678900014");
        Shadows.shadowOf(filtro).clearNextStartedActivities(); // the location permission request
        filtro.findViewById(R.id.btn_avancar).performClick();
        assertTrue(AppRun.espera(() -> Shadows.shadowOf(filtro).peekNextStartedActivity() != null));
        GuiaMedicoActivity guia = AppRun.inicia(filtro);
        assertTrue(AppRun.espera(() -> "Empresarial Apartamento".equals(texto(guia, R.id.edt_plano)) && "Rede Nacional".equals(texto(guia, R.id.edt_rede_referenciada))));
    }

    /** The dental guide finds the dentist by name; her details reach her WhatsApp; marked favourite there, she shows in the dental favourites. */
    @Test
    public void guiaDentalBuscaMostraODentistaEOFavoritoMarcadoNosDetalhesApareceNosFavoritos() throws Exception {
        MainActivity main = AppRun.logado();
        Activity dental = AppRun.abre(main, 2601);
        ((EditTextCustom) dental.findViewById(R.id.edt_nome_medico)).setText("Marina");
        dental.findViewById(R.id.button_buscar).performClick();
        Activity consulta = AppRun.inicia(dental);
        AppRun.toca(consulta, "Dra. Marina Alves");
        Activity detalhes = AppRun.inicia(consulta);
        AppRun.toca(detalhes, "(21) 3700-6060"); // her phone has WhatsApp, given by its number
        // The tap starts a view intent whose data is the WhatsApp link. It is consumed here, so
        // later starts are not mixed with it.
        assertEquals("https://api.whatsapp.com/send?phone=5521997006060", Shadows.shadowOf(detalhes).getNextStartedActivity().getDataString());
        ImageView estrela = detalhes.findViewById(R.id.image_favorito);
        estrela.performClick();
        // Waits until the star is redrawn from the "on" resource; getCreatedFromResId tells which
        // resource built the drawable.
        assertTrue(AppRun.espera(() -> Shadows.shadowOf(estrela.getDrawable()).getCreatedFromResId() == R.mipmap.ic_action_star_on));
        Activity favoritos = AppRun.abre(main, 2603);
        assertTrue(AppRun.mostra(favoritos, "Dra. Marina Alves"));
    }

    /** The urgency screen shows the emergency phones, and tapping SAMU dials it. */
    @Test
    public void urgenciaMostraOsTelefonesELigaParaOSamu() throws Exception {
        Activity urgencia = AppRun.abre(AppRun.logado(), 2004);
        AppRun.toca(urgencia, "SAMU 192");
        assertEquals("tel:192", Shadows.shadowOf(urgencia).getNextStartedActivity().getDataString());
    }

    /** The nearest unit screen lists the server's units, and a unit's map shows its address. */
    @Test
    public void unidadeMaisProximaMostraAsUnidadesDoServidorEOMapaDeUma() throws Exception {
        Activity unidades = AppRun.abre(AppRun.logado(), 2023);
        assertTrue(AppRun.mostra(unidades, "Cooperativa Saúde Exemplo - São Paulo"));
        AppRun.toca(unidades, "Ver mapa");
        Activity mapa = AppRun.inicia(unidades);
        assertTrue(AppRun.mostra(mapa, "Av. Paulista, 1000, Bela Vista, São Paulo, SP"));
    }

    /** The dashboard search finds a service by its tags, and tapping it opens that service. */
    @Test
    public void pesquisaDoPainelAchaOServicoPelasPalavrasChaveEAbreOGuia() throws Exception {
        MainActivity main = AppRun.logado();
        ((EditText) main.findViewById(R.id.edt_pesquisa)).setText("rede credenciada");
        View resultados = main.findViewById(R.id.ll_guia_pesquisa);
        // The results filter while typing, so the tap is retried until the entry appears.
        assertTrue(AppRun.espera(() -> AppRun.toca(resultados, "Guia médico")));
        assertEquals(GuiaMedicoActivity.class, AppRun.inicia(main).getClass());
    }

    /** A dashboard search that matches no service offers the network search, which opens the guide with the typed specialty chosen. */
    @Test
    public void pesquisaDoPainelSemResultadoOfereceABuscaDeRede() throws Exception {
        MainActivity main = AppRun.logado();
        EditText caixa = main.findViewById(R.id.edt_pesquisa);
        caixa.setText("Cardiologia");
        PesquisaGuiaCustom pesquisa = main.findViewById(R.id.pesq_guia_medico);
        // The search key is pressed only after filtering empties the list. Earlier, stale matches
        // could answer it instead of the no-result dialog.
        assertTrue(AppRun.espera(() -> pesquisa.adapter.getItensFiltrados().isEmpty()));
        // This acts as the keyboard's search key.
        caixa.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.avisa("Nenhum resultado encontrado"));
        assertTrue(AppRun.toca(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Acessar busca de rede"));
        EditTextCustom especialidade = AppRun.inicia(main, GuiaMedicoActivity.class).findViewById(R.id.edt_especialidade);
        assertTrue(AppRun.espera(() -> especialidade.getText().equals("Cardiologia")));
    }
}
