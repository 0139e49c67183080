package br.com.ralbenia.cliente.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import com.willy.ratingbar.ScaleRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import br.com.ralbenia.cliente.AeromedicaDetalhesActivity;
import br.com.ralbenia.cliente.AppRun;
import br.com.ralbenia.cliente.ChatActivity;
import br.com.ralbenia.cliente.ChatOfflineActivity;
import br.com.ralbenia.cliente.EncerrarChatActivity;
import br.com.ralbenia.cliente.FormularioSemIntegracaoActivity;
import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.MapaActivity;
import br.com.ralbenia.cliente.NoticiaDetalheActivity;
import br.com.ralbenia.cliente.NpsAtendimentosActivity;
import br.com.ralbenia.cliente.NpsAvaliacaoActivity;
import br.com.ralbenia.cliente.OuvidoriaDetalheActivity;
import br.com.ralbenia.cliente.OuvidoriaSaibaMaisActivity;
import br.com.ralbenia.cliente.OuvidoriaSolicitacaoActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.WebViewActivity;
import br.com.ralbenia.cliente.entity.PesquisaSatisfacaoEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.FoneEditTextCustom;
import br.com.ralbenia.cliente.layout.NpsSeekBarCustom;

/** Contato, fale conosco, aeromédica, chat, ouvidoria, notícias, viver bem, NPS e links, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ComunicacaoTest {

    /**
     * Runs once for the whole class. Per-test state is set up in novoTeste and cleared in
     * fimDoTeste.
     */
    @BeforeClass
    public static void servidor() throws Exception {
        AppRun.servidor();
    }

    @Before
    public void novoTeste() throws Exception {
        AppRun.novoTeste();
    }

    private static void ve(Activity tela, String texto) throws Exception {
        // On failure the message lists every text found on the screen, so a broken run shows what
        // was there instead.
        assertTrue(texto + " não está em " + AppRun.textos(tela.getWindow().getDecorView()), AppRun.mostra(tela, texto));
    }

    @After
    public void fimDoTeste() throws Exception {
        AppRun.fimDoTeste();
    }

    /** The shown view with the id (lists repeat ids in rows that are hidden). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T campo(View v, int id) {
        // A hidden view and all its children are skipped, so an id repeated in hidden rows never
        // matches. Null when no shown view has the id.
        if (!v.isShown()) return null;
        // The first match in depth-first order wins, so with two shown views of one id the earlier
        // one in the tree is returned.
        if (v.getId() == id) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View achado = campo(((ViewGroup) v).getChildAt(i), id);
                if (achado != null) return (T) achado;
            }
        }
        return null;
    }

    /** Whether the dialog shown last has a text containing the part (messages with a protocol number). */
    private static boolean avisaParte(String parte) throws Exception {
        return AppRun.espera(() -> {
            // Only the most recent dialog is checked, so a message covered by a newer dialog is
            // not seen.
            Dialog d = ShadowDialog.getLatestDialog();
            // Uses contains rather than equality because the message ends with a protocol number
            // the server makes.
            return d != null && AppRun.textos(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(parte));
        });
    }

    /** Contato lists the server's sectors; "Ver mapa" shows the sector and address on the map screen. */
    @Test
    public void contatoMostraOsSetoresEAbreOMapaDoEndereco() throws Exception {
        Activity contato = AppRun.abre(AppRun.logado(), 2015);
        ve(contato, "Av. Paulista, 1000 - Bela Vista");
        AppRun.toca(contato, "Ver mapa");
        Activity mapa = AppRun.inicia(contato, MapaActivity.class);
        ve(mapa, "Central de atendimento");
        // Uses startsWith because the map screen's address goes on after the city.
        assertTrue(((TextView) mapa.findViewById(R.id.txt_endereco)).getText().toString().startsWith("Av. Paulista, 1000 - Bela Vista, São Paulo"));
    }

    /** Fale conosco: the member picks city, type and subject from the server's lists and sends the message. */
    @Test
    public void faleConoscoEnviaAMensagemParaAOperadoraDaCidade() throws Exception {
        Activity fale = AppRun.abre(AppRun.logado(), 2024);
        ((EditTextCustom) fale.findViewById(R.id.edt_cidade)).getEditText().performClick();
        AppRun.tocaNoDialogo("Campinas - SP");
        // The operator is shown only after the city is chosen, so type and subject come after this
        // check.
        ve(fale, "Cooperativa Saúde Exemplo - Campinas");
        ((EditTextCustom) fale.findViewById(R.id.edt_tipo_manifestacao)).getEditText().performClick();
        AppRun.tocaNoDialogo("Reclamação");
        ((EditTextCustom) fale.findViewById(R.id.edt_assunto)).getEditText().performClick();
        AppRun.tocaNoDialogo("Boletos");
        ((FoneEditTextCustom) fale.findViewById(R.id.edt_telefone)).setText("(19) 98888-7777");
        ((EditTextCustom) fale.findViewById(R.id.edt_mensagem)).setText("O boleto de dezembro veio em duplicidade.");
        fale.findViewById(R.id.btn_enviar).performClick();
        // Only the start is matched because the protocol after "FC" is the server's.
        assertTrue(avisaParte("Mensagem enviada. Protocolo FC"));
    }

    /** Aeromédica: the number and access code of a removal show its tracking, each value under its label. */
    @Test
    public void aeromedicaAcompanhaUmAtendimento() throws Exception {
        Activity aeromedica = AppRun.abre(AppRun.logado(), 2027);
        ve(aeromedica, "Acompanhar");
        ((EditTextCustom) campo(aeromedica.getWindow().getDecorView(), R.id.edt_numero_atendimento)).setText("RM100");
        ((EditTextCustom) campo(aeromedica.getWindow().getDecorView(), R.id.edt_codigo_acesso)).setText("7788");
        AppRun.toca(aeromedica, "Acompanhar");
        Activity detalhes = AppRun.inicia(aeromedica, AeromedicaDetalhesActivity.class);
        ve(detalhes, "Em deslocamento");
        ve(detalhes, "Origem");
        ve(detalhes, "Hospital Santa Clara");
        ve(detalhes, "Destino");
        ve(detalhes, "Hospital Baía Azul");
    }

    /** Aeromédica: a wrong access code shows the server's refusal and opens nothing. */
    @Test
    public void aeromedicaComCodigoErradoMostraARecusaDoServidor() throws Exception {
        Activity aeromedica = AppRun.abre(AppRun.logado(), 2027);
        ve(aeromedica, "Acompanhar");
        ((EditTextCustom) campo(aeromedica.getWindow().getDecorView(), R.id.edt_numero_atendimento)).setText("RM100");
        ((EditTextCustom) campo(aeromedica.getWindow().getDecorView(), R.id.edt_codigo_acesso)).setText("0000");
        AppRun.toca(aeromedica, "Acompanhar");
        // With the wrong code the dialog gives the server's message, and no detail screen is
        // started.
        assertTrue(AppRun.avisa("Atendimento não encontrado. Confira o número e o código de acesso."));
    }

    /** Chat: an online channel opens with the attendant's greeting, a question gets its answer, and leaving rates the chat. */
    @Test
    public void chatOnlineConversaComOAtendenteEAvaliaAoEncerrar() throws Exception {
        Activity canais = AppRun.abre(AppRun.logado(), 2016);
        AppRun.toca(canais, "Atendimento ao beneficiário");
        ChatActivity chat = AppRun.inicia(canais, ChatActivity.class);
        ve(chat, "Olá! Sou a atendente Camila. Como posso ajudar?");
        ((EditText) chat.findViewById(R.id.message_send_text)).setText("Como tiro o boleto?");
        chat.findViewById(R.id.message_send_button).performClick();
        ve(chat, "Você pode emitir a segunda via do boleto pelo menu Boletos.");
        // Back asks whether to leave the chat, and "Sim" confirms it.
        chat.onBackPressed();
        AppRun.tocaNoDialogo("Sim");
        // The chat's result code and intent are handed to the channel screen by hand. That result
        // is what makes it start EncerrarChatActivity.
        shadowOf(canais).receiveResult(new Intent(canais, ChatActivity.class), shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
        Activity encerrar = AppRun.inicia(canais, EncerrarChatActivity.class);
        ((RatingBar) encerrar.findViewById(R.id.rating_bar)).setRating(5);
        // A rating of 5 shows the text of R.string.otimo, taken from resources so the check
        // follows the locale.
        ve(encerrar, encerrar.getString(R.string.otimo));
        AppRun.toca(encerrar, "Enviar");
        // The screen finishing is the sign that the rating was sent.
        assertTrue(AppRun.espera(encerrar::isFinishing));
    }

    /** Chat: an offline channel takes a message for a later answer. */
    @Test
    public void chatForaDoHorarioRegistraAMensagem() throws Exception {
        Activity canais = AppRun.abre(AppRun.logado(), 2016);
        AppRun.toca(canais, "Financeiro");
        Activity offline = AppRun.inicia(canais, ChatOfflineActivity.class);
        ((EditTextCustom) offline.findViewById(R.id.edt_contato)).setText("ana.lima@exemplo.com.br");
        ((EditTextCustom) offline.findViewById(R.id.edt_solicitacao)).setText("Boleto");
        ((EditTextCustom) offline.findViewById(R.id.edt_mensagem)).setText("Não recebi o boleto deste mês.");
        AppRun.toca(offline, "Enviar");
        assertTrue(AppRun.avisa("Mensagem registrada. Retornaremos pelo contato informado."));
    }

    /** Ouvidoria: the history lists the member's requests and a request opens its details; "saiba mais" explains the service. */
    @Test
    @Config(qualifiers = "h900dp") // room for the older requests when a test added a new one
    public void ouvidoriaMostraOHistoricoEODetalheDaSolicitacao() throws Exception {
        Activity ouvidoria = AppRun.abre(AppRun.logado(), 2030);
        AppRun.toca(ouvidoria, "OV2024000031");
        Activity detalhe = AppRun.inicia(ouvidoria, OuvidoriaDetalheActivity.class);
        assertEquals("Demora no agendamento de exame de imagem.", ((TextView) detalhe.findViewById(R.id.tv_descricao)).getText().toString());
        // The ouvidoria screen is tapped again directly, because starting the detail screen here
        // leaves it usable.
        AppRun.toca(ouvidoria, "Saiba mais sobre a ouvidoria");
        Activity saibaMais = AppRun.inicia(ouvidoria, OuvidoriaSaibaMaisActivity.class);
        ve(saibaMais, "A ouvidoria");
    }

    /** Ouvidoria: a new request goes through the three steps and the server's protocol is shown. */
    @Test
    public void ouvidoriaRegistraUmaNovaSolicitacaoEmTresPassos() throws Exception {
        Activity ouvidoria = AppRun.abre(AppRun.logado(), 2030);
        AppRun.toca(ouvidoria, "Nova solicitação");
        Activity solicitacao = AppRun.inicia(ouvidoria, OuvidoriaSolicitacaoActivity.class);
        ve(solicitacao, "Reclamação");
        solicitacao.findViewById(R.id.button_ouvidoria_proximo).performClick();
        // The second step's field exists only once the step has changed, so the test waits for it
        // before typing. The same holds for the e-mail step.
        assertTrue(AppRun.espera(() -> solicitacao.findViewById(R.id.edt_descricao) != null));
        ((EditTextCustom) solicitacao.findViewById(R.id.edt_descricao)).setText("Fui mal atendida na recepção da unidade Moema.");
        solicitacao.findViewById(R.id.button_proximo).performClick();
        assertTrue(AppRun.espera(() -> solicitacao.findViewById(R.id.edt_ouvidoria_email) != null));
        ((EditText) solicitacao.findViewById(R.id.edt_ouvidoria_email)).setText("ana.lima@exemplo.com.br");
        solicitacao.findViewById(R.id.button_ouvidoria_enviar).performClick();
        assertTrue(avisaParte("Manifestação registrada. Protocolo OV"));
    }

    /** Notícias lists the server's news and a news item opens with its text. */
    @Test
    public void noticiasListaEAbreANoticia() throws Exception {
        Activity noticias = AppRun.abre(AppRun.logado(), 2017);
        AppRun.toca(noticias, "Vacinação contra a gripe começa na próxima semana");
        Activity detalhe = AppRun.inicia(noticias, NoticiaDetalheActivity.class);
        WebView texto = detalhe.findViewById(R.id.web_view);
        // No page is rendered here. The shadow keeps the HTML passed to loadDataWithBaseURL, and
        // that is what is checked.
        assertTrue(shadowOf(texto).getLastLoadDataWithBaseURL().data.contains("As unidades de atendimento aplicarão a vacina de segunda a sábado"));
    }

    /** Viver bem shows the server's articles. */
    @Test
    public void viverBemMostraOsArtigos() throws Exception {
        Activity viver = AppRun.abre(AppRun.logado(), 2801);
        ve(viver, "Dormir bem protege o coração");
    }

    /** NPS: the score is required; the member rates a pending service and it leaves the pending list. */
    @Test
    public void npsAvaliaOAtendimentoPendente() throws Exception {
        Activity selecao = AppRun.abre(AppRun.logado(), 2032);
        AppRun.toca(selecao, selecao.getString(R.string.selecionar));
        // With no class given, inicia takes whatever activity the selection started.
        Activity atendimentos = AppRun.inicia(selecao);
        ve(atendimentos, "Dra. Helena Prado");
        AppRun.toca(atendimentos, "Avaliar");
        NpsAvaliacaoActivity avaliacao = AppRun.inicia(atendimentos, NpsAvaliacaoActivity.class);
        // The score bar appears only after the questions load, so the test waits before pressing
        // "avançar".
        assertTrue(AppRun.espera(() -> campo(avaliacao.getWindow().getDecorView(), R.id.sb_attr_24) != null));
        campo(avaliacao.getWindow().getDecorView(), R.id.btn_avancar).performClick(); // no score given yet
        assertTrue(AppRun.avisa("Por favor, preencha todos os campos."));
        ((NpsSeekBarCustom) campo(avaliacao.getWindow().getDecorView(), R.id.sb_attr_24)).setProgress(9);
        campo(avaliacao.getWindow().getDecorView(), R.id.btn_avancar).performClick();
        assertTrue(AppRun.espera(avaliacao::isFinishing));
        // A new list screen built from the same intent fetches the list again, so it reflects the
        // rating just sent.
        Activity depois = Robolectric.buildActivity(NpsAtendimentosActivity.class, atendimentos.getIntent()).setup().get();
        ve(depois, "Seus atendimentos");
        // This compares whole texts, so it fails only if a view's text is exactly the pending-list
        // heading.
        assertFalse(AppRun.textos(depois.getWindow().getDecorView()).contains("Avalie seus atendimentos"));
    }

    /** Pesquisa de satisfação (asked for by screens after a success): a member who is not pleased rates and comments. */
    @Test
    public void pesquisaDeSatisfacaoRecebeANotaEOComentario() throws Exception {
        ProgressAppCompatActivity viverBem = AppRun.abre(AppRun.logado(), 2801);
        // Called directly, the way screens ask for the survey after a success.
        viverBem.getPesquisaSatisfacao(viverBem);
        assertTrue(AppRun.avisa("Você está gostando do aplicativo?"));
        AppRun.tocaNoDialogo("Não muito");
        assertTrue(AppRun.avisa("Conte o que podemos melhorar."));
        Dialog pesquisa = ShadowDialog.getLatestDialog();
        ScaleRatingBar estrelas = pesquisa.findViewById(R.id.rating_bar);
        // Event time 0 and y 1 are enough here. Only x at 30% of the bar's width picks the star.
        estrelas.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, estrelas.getWidth() * 0.3f, 1, 0)); // the 2nd star
        // getRating returns a float, and the cast keeps the check at whole stars.
        assertEquals(2, (int) estrelas.getRating());
        ((EditTextCustom) pesquisa.findViewById(R.id.edt_mensagem)).setText("Os boletos demoram a abrir.");
        AppRun.tocaNoDialogo("Enviar");
        assertTrue(AppRun.avisa("Seu comentário foi enviado."));
        pesquisa.findViewById(R.id.iv_fechar).performClick();
        // The close icon must dismiss the dialog by itself, with no further confirmation.
        assertFalse(pesquisa.isShowing());
    }

    /** The survey's low rating and comment, sent, reach the server though the member then leaves with back. */
    @Test
    public void pesquisaDeSatisfacaoEnviadaEFechadaComVoltarFicaRespondida() throws Exception {
        ProgressAppCompatActivity viverBem = AppRun.abre(AppRun.logado(), 2801);
        viverBem.getPesquisaSatisfacao(viverBem);
        AppRun.tocaNoDialogo("Não muito");
        Dialog pesquisa = ShadowDialog.getLatestDialog();
        ScaleRatingBar estrelas = pesquisa.findViewById(R.id.rating_bar);
        estrelas.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, estrelas.getWidth() * 0.3f, 1, 0)); // the 2nd star
        ((EditTextCustom) pesquisa.findViewById(R.id.edt_mensagem)).setText("Os boletos demoram a abrir.");
        AppRun.respondido(pesquisa.findViewById(R.id.button_positivo)::performClick); // "Enviar"
        assertTrue(AppRun.avisa("Seu comentário foi enviado."));
        // Leaving with back after sending must not undo the answer. The server's reply below shows
        // whether it does.
        pesquisa.onBackPressed();
        // A one-element array lets the anonymous callback hand its result out of a captured final
        // local.
        PesquisaSatisfacaoEntity.Get[] resposta = new PesquisaSatisfacaoEntity.Get[1];
        viverBem.mGlobals.mSyncService.getPesquisaSatisfacao(Globals.hashLogin, new Callback<PesquisaSatisfacaoEntity.Get>() {
            @Override public void success(PesquisaSatisfacaoEntity.Get p, Response r) { resposta[0] = p; }
            // Failure rethrows the RetrofitError, so a server error fails the test instead of
            // leaving espera waiting.
            @Override public void failure(RetrofitError e) { throw e; }
        });
        // The callback may arrive after the call returns, so the test waits for it.
        assertTrue(AppRun.espera(() -> resposta[0] != null));
        assertEquals("Pesquisa já respondida.", resposta[0].Message);
    }

    /** A service of kind 2 in the server's list (the dental guide here) opens from its row as the server's page in the app's web screen. */
    @Test
    public void servicoDePaginaInternaAbreAPaginaDoServidor() throws Exception {
        MainActivity main = AppRun.logado();
        AppRun.tocaNoMenu(main, "Operadora dental", "Guia odontológico");
        Activity web = AppRun.inicia(main, WebViewActivity.class);
        WebView pagina = web.findViewById(R.id.web_view_servico);
        // The URL is loaded only after the screen gets the address, so the test waits until one is
        // recorded.
        assertTrue(AppRun.espera(() -> shadowOf(pagina).getLastLoadedUrl() != null));
        // Only the end is matched because the start is the server's base address.
        assertTrue(shadowOf(pagina).getLastLoadedUrl().endsWith("/pagina/servico?servico=2601"));
    }

    /** A service of kind 1 in the server's list (direct debit here) opens from its row as the plain request form, which sends the member's message. */
    @Test
    public void servicoSemIntegracaoEnviaOFormulario() throws Exception {
        MainActivity main = AppRun.logado();
        AppRun.tocaNoMenu(main, "Minhas finanças", "Débito automático");
        Activity form = AppRun.inicia(main, FormularioSemIntegracaoActivity.class);
        ve(form, "Olá, Ana Beatriz Lima");
        ((EditTextCustom) form.findViewById(R.id.edt_cidade)).getEditText().performClick();
        AppRun.tocaNoDialogo("São Paulo - SP");
        ((FoneEditTextCustom) form.findViewById(R.id.edt_telefone)).setText("(11) 98888-7777");
        ((EditTextCustom) form.findViewById(R.id.edt_mensagem)).setText("Quero aderir ao programa de gestantes.");
        form.findViewById(R.id.btn_enviar).performClick();
        assertTrue(avisaParte("Mensagem enviada. Protocolo FS"));
    }

    /** A service of kind 3 in the server's list opens from its row the address the server gives for it, outside the app. */
    @Test
    public void servicoDeLinkExternoAbreOEnderecoDoServidorForaDoApp() throws Exception {
        MainActivity main = AppRun.logado();
        AppRun.tocaNoMenu(main, "Encontre médicos", "Programas de saúde");
        assertTrue(AppRun.espera(() -> {
            Intent i;
            // peekNextStartedActivity leaves the intent queued, so the ACTION_VIEW one it stops at
            // is still there for the assert below.
            while ((i = shadowOf(main).peekNextStartedActivity()) != null && !Intent.ACTION_VIEW.equals(i.getAction())) {
                shadowOf(main).getNextStartedActivity(); // the terms of use that a first login opens
            }
            return i != null;
        }));
        // The loop stopped at the ACTION_VIEW intent, so this takes exactly that one.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/pagina/servico?servico=2800"));
    }

    /** WhatsApp (2508) and external links (2509) hand the number or address to the phone's apps. */
    @Test
    public void whatsAppELinkExternoAbremForaDoApp() throws Exception {
        MainActivity main = AppRun.logado();
        NavigationDrawerFragment.onClickNavigation(2508, main.mGlobals, main, "", "(11) 98888-7777", 1, -1);
        NavigationDrawerFragment.onClickNavigation(2509, main.mGlobals, main, "", "https://exemplo.com.br/programas", 1, -1);
        List<String> abertos = new ArrayList<>();
        // The result of espera is not asserted. A missing or extra intent shows up in the
        // assertEquals below.
        AppRun.espera(() -> {
            // Each try drains every started intent, drops those that are not ACTION_VIEW, and adds
            // the rest to the list across tries.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) abertos.add(i.getDataString());
            }
            return abertos.size() == 2;
        });
        // Compared as sets because the two intents may start in either order. "(11) 98888-7777"
        // reaches WhatsApp as 55 followed by its digits: 5511988887777.
        assertEquals(new HashSet<>(Arrays.asList("https://api.whatsapp.com/send?phone=5511988887777", "https://exemplo.com.br/programas")), new HashSet<>(abertos));
    }
}
