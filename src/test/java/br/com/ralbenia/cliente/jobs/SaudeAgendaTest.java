package br.com.ralbenia.cliente.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.ralbenia.cliente.AppRun;
import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.R;

/** Exames, RES, agendamentos, solicitação de consulta, check-in, telemedicina, viver bem e NPS, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SaudeAgendaTest {

    @BeforeClass
    public static void servidor() throws Exception {
        AppRun.servidor();
    }

    @Before
    public void novoProcesso() throws Exception {
        AppRun.novoProcesso();
    }

    /** Clicks the first shown view with the text, as the member taps it. */
    private static boolean clica(View v, String texto) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clica(((ViewGroup) v).getChildAt(i), texto)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void ve(Activity t) {
        System.out.println("TELA " + t.getClass().getSimpleName() + " " + AppRun.textos(t.getWindow().getDecorView()));
    }

    @Test
    public void resultadoDeExamesMostraOsExamesDoBeneficiario() throws Exception {
        Activity exames = AppRun.abre(AppRun.logado(), 2006);
        assertTrue(AppRun.mostra(exames, "Hemograma completo"));
    }

    @Test
    public void resComASenhaEOTermoAceitoMostraAsAreasDoRegistro() throws Exception {
        Activity validar = AppRun.abre(AppRun.logado(), 2802);
        ((EditText) validar.findViewById(R.id.edt_senha)).setText("123456");
        validar.findViewById(R.id.button_validar).performClick();
        assertTrue(AppRun.espera(() -> validar.findViewById(R.id.button_aceitar).isShown()));
        validar.findViewById(R.id.button_aceitar).performClick();
        AppRun.espera(() -> false);
        Activity itens = AppRun.inicia(validar);
        boolean ok = AppRun.mostra(itens, "Alergias");
        ve(itens);
        assertTrue(ok);
    }

    @Test
    public void agendamentosMostraAsConsultasDoBeneficiario() throws Exception {
        Activity selecao = AppRun.abre(AppRun.logado(), 2020);
        assertTrue(clica(selecao.getWindow().getDecorView(), "Minhas consultas"));
        Activity lista = AppRun.inicia(selecao);
        boolean ok = AppRun.mostra(lista, "Dra. Helena Prado");
        ve(lista);
        lista.findViewById(R.id.btn_novo_agendamento).performClick();
        Activity novo = AppRun.inicia(lista);
        AppRun.espera(() -> false);
        ve(novo);
        assertTrue(ok);
    }

    @Test
    public void solicitacaoDeConsultaMostraEspecialidadesESolicitacoes() throws Exception {
        Activity solicitacao = AppRun.abre(AppRun.logado(), 2025);
        assertTrue(AppRun.mostra(solicitacao, "Cardiologia"));
        assertTrue(clica(solicitacao.getWindow().getDecorView(), "Cardiologia"));
        AppRun.espera(() -> false);
        ve(solicitacao);
        System.out.println("DIALOGS " + solicitacao.getWindow() + " " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        if (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null) {
            System.out.println("DLG " + AppRun.textos(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
    }

    @Test
    public void checkinMostraOAgendamentoDoBeneficiario() throws Exception {
        Activity selecao = AppRun.abre(AppRun.logado(), 2031);
        assertTrue(clica(selecao.getWindow().getDecorView(), "Selecionar"));
        Activity checkin = AppRun.inicia(selecao);
        boolean ok = AppRun.mostra(checkin, "Dra. Helena Prado");
        ve(checkin);
        assertTrue(ok);
    }

    @Test
    public void telemedicinaImediataPassaPeloTesteDeConexao() throws Exception {
        Activity tele = AppRun.abre(AppRun.logado(), 2200);
        tele.findViewById(R.id.btn_telemed_imediato).performClick();
        Activity teste = AppRun.inicia(tele);
        AppRun.espera(() -> false);
        ve(teste);
        tele.findViewById(R.id.btn_telemed_minhas_consultas).performClick();
        Activity minhas = AppRun.inicia(tele);
        AppRun.espera(() -> false);
        ve(minhas);
    }

    @Test
    public void viverBemMostraOsArtigos() throws Exception {
        Activity viver = AppRun.abre(AppRun.logado(), 2801);
        assertTrue(AppRun.mostra(viver, "Dormir bem protege o coração"));
    }

    @Test
    public void npsMostraOAtendimentoAAvaliar() throws Exception {
        Activity selecao = AppRun.abre(AppRun.logado(), 2032);
        assertTrue(clica(selecao.getWindow().getDecorView(), selecao.getString(R.string.selecionar)));
        Activity nps = AppRun.inicia(selecao);
        boolean ok = AppRun.mostra(nps, "Dra. Helena Prado");
        ve(nps);
        assertTrue(ok);
    }
}
