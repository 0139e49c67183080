package br.com.ralbenia.cliente.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;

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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import br.com.ralbenia.cliente.AddAgendamentosActivity;
import br.com.ralbenia.cliente.AgendamentosActivity;
import br.com.ralbenia.cliente.AppRun;
import br.com.ralbenia.cliente.AutocuidadoActivity;
import br.com.ralbenia.cliente.AutocuidadoPressaoActivity;
import br.com.ralbenia.cliente.CheckinAgendamentoActivity;
import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.PerfilSaudeActivity;
import br.com.ralbenia.cliente.PerfilSaudeDashboardActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.RESItensActivity;
import br.com.ralbenia.cliente.RESValidarActivity;
import br.com.ralbenia.cliente.ResultadoExamesActivity;
import br.com.ralbenia.cliente.ResultadoExamesGuiaActivity;
import br.com.ralbenia.cliente.ResultadoExamesHistoricoActivity;
import br.com.ralbenia.cliente.SelecaoCarteiraActivity;
import br.com.ralbenia.cliente.SolicitacaoConcluidaDetalhesActivity;
import br.com.ralbenia.cliente.SolicitacaoConsultaActivity;
import br.com.ralbenia.cliente.SolicitacaoHorariosActivity;
import br.com.ralbenia.cliente.SpeedtestActivity;
import br.com.ralbenia.cliente.TelemedicinaActivity;
import br.com.ralbenia.cliente.TelemedicinaChamadaActivity;
import br.com.ralbenia.cliente.TelemedicinaConsultaActivity;
import br.com.ralbenia.cliente.TelemedicinaMKTermoAceiteActivity;
import br.com.ralbenia.cliente.TelemedicinaMinhasConsultaMKActivity;
import br.com.ralbenia.cliente.helper.MyFirebaseMessagingService;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.EditTextCustomAtualizacao;

/** Exames, RES, agendamentos, solicitação de consulta, check-in, telemedicina, perfil de saúde e autocuidado, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SaudeAgendaTest {

    @BeforeClass
    public static void servidor() throws Exception {
        AppRun.servidor();
    }

    @Before
    public void novoTeste() throws Exception {
        AppRun.novoTeste();
    }

    /** Whether a dialog still shown says the text (waiting for the server's answer). */
    private static boolean avisaEmAlgumDialogo(String texto) throws InterruptedException {
        return AppRun.espera(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && AppRun.textos(d.getWindow().getDecorView()).contains(texto)));
    }

    @After
    public void fimDoTeste() throws Exception {
        AppRun.fimDoTeste();
    }

    /** Lets a paged screen finish sliding to the page it moved to (the frames a phone would draw). */
    private static void desliza(Activity tela, int pager) {
        ViewPager vp = tela.findViewById(pager);
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            vp.computeScroll();
        }
    }

    /** Exames (2006): "Detalhes" of an exam opens its history with every result of the list's period (the last year). */
    @Test
    public void resultadoDeExamesMostraOHistoricoDoExame() throws Exception {
        Activity exames = AppRun.abre(AppRun.logado(), 2006, ResultadoExamesActivity.class);
        assertTrue(AppRun.mostra(exames, "Glicose"));
        ArrayList<View> detalhes = new ArrayList<>();
        exames.getWindow().getDecorView().findViewsWithText(detalhes, "Detalhes", View.FIND_VIEWS_WITH_TEXT);
        detalhes.get(1).performClick();
        Activity historico = AppRun.inicia(exames, ResultadoExamesHistoricoActivity.class);
        assertTrue(AppRun.mostra(historico, "92 mg/dL"));
        assertTrue(AppRun.mostra(historico, "101 mg/dL"));
        assertFalse(AppRun.textos(historico.getWindow().getDecorView()).contains("88 mg/dL")); // before the list's period
    }

    /** Exames (2006) left while an exam's history is on its way: the answer that comes afterwards is let go. */
    @Test
    public void resultadoDeExamesDeixadoAntesDoHistoricoNaoQuebra() throws Exception {
        ActivityController<ResultadoExamesActivity> exames = AppRun.abreControlada(AppRun.logado(), 2006, ResultadoExamesActivity.class);
        assertTrue(AppRun.mostra(exames.get(), "Glicose"));
        ArrayList<View> detalhes = new ArrayList<>();
        exames.get().getWindow().getDecorView().findViewsWithText(detalhes, "Detalhes", View.FIND_VIEWS_WITH_TEXT);
        AppRun.respondido(() -> {
            detalhes.get(1).performClick();
            exames.pause().stop().destroy();
        });
    }

    /** Exames (2006), tab Guias: a guide opens with the exams done under it. */
    @Test
    public void resultadoDeExamesAbreOsExamesDaGuia() throws Exception {
        Activity exames = AppRun.abre(AppRun.logado(), 2006, ResultadoExamesActivity.class);
        AppRun.toca(exames, "Guias");
        desliza(exames, R.id.view_pager);
        assertTrue(AppRun.mostra(exames, "G-660101"));
        ((ViewGroup) exames.findViewById(R.id.list_guias)).getChildAt(0).findViewById(R.id.button_detalhes).performClick();
        Activity guia = AppRun.inicia(exames, ResultadoExamesGuiaActivity.class);
        assertTrue(AppRun.mostra(guia, "Hemograma completo"));
    }

    /** RES (2802): the password and the accepted term open the member's own record; an item below an area opens its details. */
    @Test
    public void resComASenhaEOTermoAceitoMostraAsAreasDoRegistro() throws Exception {
        Activity validar = AppRun.abre(AppRun.logado("45612378955", "marcos1"), 2802, RESValidarActivity.class);
        ((EditText) validar.findViewById(R.id.edt_senha)).setText("marcos1");
        validar.findViewById(R.id.button_validar).performClick();
        assertTrue(AppRun.espera(() -> validar.findViewById(R.id.button_aceitar).isShown()));
        validar.findViewById(R.id.button_aceitar).performClick();
        Activity itens = AppRun.inicia(validar, RESItensActivity.class);
        assertTrue(AppRun.mostra(itens, "Medicamentos"));
        assertFalse(AppRun.textos(itens.getWindow().getDecorView()).contains("Alergias")); // Ana's record, not his
        AppRun.toca(itens, "Medicamentos");
        AppRun.toca(itens, "Losartana 50 mg");
        assertTrue(AppRun.mostra(itens, "Dr. Paulo Teixeira"));
    }

    /** Agendamentos (2020): the chosen member's appointments. */
    @Test
    public void agendamentosMostraAsConsultasDoBeneficiario() throws Exception {
        Activity selecao = AppRun.abre(AppRun.logado(), 2020, SelecaoCarteiraActivity.class);
        AppRun.toca(selecao, "Minhas consultas");
        Activity lista = AppRun.inicia(selecao, AgendamentosActivity.class);
        assertTrue(AppRun.mostra(lista, "Dr(a). Helena Prado"));
        assertTrue(AppRun.mostra(lista, "Unidade Paulista"));
    }

    /** Nova consulta for a dependant: specialty, place, doctor (holder's contact confirmed), day on the calendar, hour, confirm. */
    @Test
    public void novoAgendamentoMarcaAConsultaNoHorarioEscolhido() throws Exception {
        Activity selecao = AppRun.abre(AppRun.logado(), 2020, SelecaoCarteiraActivity.class);
        ArrayList<View> consultas = new ArrayList<>();
        assertTrue(AppRun.mostra(selecao, "Pedro Lima"));
        selecao.getWindow().getDecorView().findViewsWithText(consultas, "Minhas consultas", View.FIND_VIEWS_WITH_TEXT);
        consultas.get(1).performClick(); // Pedro, a dependant with no phone or e-mail of his own
        Activity lista = AppRun.inicia(selecao, AgendamentosActivity.class);
        lista.findViewById(R.id.btn_novo_agendamento).performClick();
        Activity novo = AppRun.inicia(lista, AddAgendamentosActivity.class);
        ((EditTextCustom) novo.findViewById(R.id.edt_especialidade)).getEditText().performClick();
        AppRun.tocaNoDialogo("Cardiologia");
        ((EditTextCustom) novo.findViewById(R.id.edt_local)).getEditText().performClick();
        AppRun.tocaNoDialogo("Unidade Paulista");
        novo.findViewById(R.id.btn_buscar).performClick();
        assertTrue(AppRun.espera(() -> ((ViewPager) novo.findViewById(R.id.view_pager)).getCurrentItem() == 1));
        desliza(novo, R.id.view_pager);
        AppRun.toca(novo, "Dra. Helena Prado");
        assertTrue(avisaEmAlgumDialogo("ana.lima@exemplo.com.br"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmado_dados_cadastro).performClick();
        AppRun.tocaNoDialogo("Continuar");
        assertTrue(AppRun.espera(() -> ((ViewPager) novo.findViewById(R.id.view_pager)).getCurrentItem() == 2));
        desliza(novo, R.id.view_pager);
        LocalDate dia = LocalDate.now().plusDays(2);
        View calendario = novo.findViewById(R.id.calendarView);
        String mes = novo.getResources().getStringArray(R.array.custom_months)[dia.getMonthValue() - 1] + " " + dia.getYear();
        if (!AppRun.textos(calendario).contains(mes)) {
            assertTrue(AppRun.toca(calendario, "\u203A")); // the day falls in the next month
        }
        assertTrue(AppRun.toca(calendario, String.valueOf(dia.getDayOfMonth())));
        desliza(novo, R.id.view_pager);
        AppRun.toca(novo, "09:00");
        assertTrue(AppRun.espera(() -> ((ViewPager) novo.findViewById(R.id.view_pager)).getCurrentItem() == 4));
        desliza(novo, R.id.view_pager);
        assertTrue(AppRun.mostra(novo, "09:00HS"));
        novo.findViewById(R.id.btn_confirmar).performClick();
        assertTrue(avisaEmAlgumDialogo("Consulta agendada para " + dia.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " 09:00."));
        // The app then asks its satisfaction survey (PesquisaSatisfacaoDialog) unless the member
        // already answered it in this run: let it open here, not in the next test.
        avisaEmAlgumDialogo("Sim, estou gostando");
    }

    /** Nova consulta: a specialty with an alert shows it and is not taken. */
    @Test
    public void novoAgendamentoComEspecialidadeComAlertaMostraOAlerta() throws Exception {
        Activity selecao = AppRun.abre(AppRun.logado(), 2020, SelecaoCarteiraActivity.class);
        AppRun.toca(selecao, "Minhas consultas");
        Activity lista = AppRun.inicia(selecao, AgendamentosActivity.class);
        lista.findViewById(R.id.btn_novo_agendamento).performClick();
        Activity novo = AppRun.inicia(lista, AddAgendamentosActivity.class);
        ((EditTextCustom) novo.findViewById(R.id.edt_especialidade)).getEditText().performClick();
        AppRun.tocaNoDialogo("Pediatria");
        assertTrue(avisaEmAlgumDialogo("Menores devem estar acompanhados de um responsável."));
        assertTrue(((EditTextCustom) novo.findViewById(R.id.edt_especialidade)).getText().isEmpty());
    }

    /** Solicitação de consulta (2025): specialty, city, any period (the default) → the request waits for times. */
    @Test
    public void solicitacaoDeConsultaRegistraOPedidoNaCidadeEscolhida() throws Exception {
        Activity solicitacao = AppRun.abre(AppRun.logado(), 2025, SolicitacaoConsultaActivity.class);
        AppRun.toca(solicitacao, "Dermatologia");
        assertTrue(avisaEmAlgumDialogo("Em qual cidade você quer ser atendido?"));
        Dialog cidadePeriodo = ShadowDialog.getLatestDialog();
        ((EditTextCustom) cidadePeriodo.findViewById(R.id.edt_cidade)).getEditText().performClick();
        AppRun.tocaNoDialogo("Rio de Janeiro");
        cidadePeriodo.findViewById(R.id.button_proximo).performClick();
        cidadePeriodo.findViewById(R.id.button_solicitar).performClick();
        assertTrue(avisaEmAlgumDialogo("Solicitação registrada. Avisaremos quando houver horários disponíveis."));
        AppRun.tocaNoDialogo("Entendi");
        desliza(solicitacao, R.id.view_pager_solicitacao_consulta);
        assertTrue(AppRun.mostra(solicitacao, "Dermatologia"));
        assertTrue(AppRun.mostra(solicitacao, "Aguardando horários"));
    }

    /** Solicitação de consulta, tab Aguardando: "Ver" shows the proposed times and one is accepted. */
    @Test
    public void solicitacaoDeConsultaAceitaUmHorarioProposto() throws Exception {
        SolicitacaoConsultaActivity solicitacao = AppRun.abre(AppRun.logado(), 2025, SolicitacaoConsultaActivity.class);
        assertTrue(AppRun.mostra(solicitacao, "Cardiologia"));
        solicitacao.mViewPager.setCurrentItem(1);
        desliza(solicitacao, R.id.view_pager_solicitacao_consulta);
        AppRun.toca(solicitacao, "Ver");
        Activity horarios = AppRun.inicia(solicitacao, SolicitacaoHorariosActivity.class);
        assertTrue(AppRun.mostra(horarios, "Dr. Marcos Vieira"));
        String quando = LocalDate.now().plusDays(4).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertTrue(AppRun.mostra(horarios, quando) && AppRun.mostra(horarios, "09:30"));
        AppRun.toca(horarios, "Detalhes");
        assertTrue(AppRun.espera(() -> horarios.findViewById(R.id.button_marcar) != null));
        horarios.findViewById(R.id.button_marcar).performClick();
        assertTrue(avisaEmAlgumDialogo("Consulta confirmada para " + quando + " 09:30 com Dra. Helena Prado."));
        AppRun.tocaNoDialogo("Entendi");
        assertTrue(horarios.isFinishing());
    }

    /** Solicitação de consulta, tab Confirmadas: "Cancelar" gives the time back and the board reloads without it (Rita's request, which no other test reads). */
    @Test
    public void solicitacaoDeConsultaCancelaUmHorarioConfirmado() throws Exception {
        SolicitacaoConsultaActivity solicitacao = AppRun.abre(AppRun.logado("74185296355", "rita2020"), 2025, SolicitacaoConsultaActivity.class);
        assertTrue(AppRun.mostra(solicitacao, "Cardiologia"));
        solicitacao.mViewPager.setCurrentItem(2);
        desliza(solicitacao, R.id.view_pager_solicitacao_consulta);
        assertTrue(AppRun.mostra(solicitacao, "Dr. Rafael Nunes"));
        ArrayList<View> medico = new ArrayList<>();
        solicitacao.getWindow().getDecorView().findViewsWithText(medico, "Dr. Rafael Nunes", View.FIND_VIEWS_WITH_TEXT);
        View linha = medico.get(0);
        while (linha.findViewById(R.id.button_cancelar) == null) {
            linha = (View) linha.getParent();
        }
        // The row shows when the appointment is: its date and its time.
        String quando = LocalDate.now().plusDays(5).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertTrue(AppRun.textos(linha).contains(quando) && AppRun.textos(linha).contains("11:00"));
        linha.findViewById(R.id.button_cancelar).performClick();
        assertTrue(AppRun.espera(() -> !AppRun.textos(solicitacao.getWindow().getDecorView()).contains("Dr. Rafael Nunes")));
    }

    /** Solicitação de consulta, tab Concluídas: a past consultation opens with its details. */
    @Test
    public void solicitacaoDeConsultaMostraOsDetalhesDeUmaConcluida() throws Exception {
        SolicitacaoConsultaActivity solicitacao = AppRun.abre(AppRun.logado(), 2025, SolicitacaoConsultaActivity.class);
        assertTrue(AppRun.mostra(solicitacao, "Cardiologia"));
        solicitacao.mViewPager.setCurrentItem(3);
        desliza(solicitacao, R.id.view_pager_solicitacao_consulta);
        AppRun.toca(solicitacao, "Dr. Paulo Teixeira");
        Activity detalhes = AppRun.inicia(solicitacao, SolicitacaoConcluidaDetalhesActivity.class);
        assertTrue(AppRun.mostra(detalhes, "Especialidade: Ortopedia"));
        assertTrue(AppRun.mostra(detalhes, "Situação: Realizada"));
    }

    /** Solicitação de consulta, tab Concluídas: a done consultation is rated with stars and a comment. */
    @Test
    public void solicitacaoDeConsultaAvaliaUmaConsultaRealizada() throws Exception {
        Dialog avaliacao = avaliacaoComCincoEstrelas(AppRun.abre(AppRun.logado(), 2025, SolicitacaoConsultaActivity.class));
        ((EditTextCustom) avaliacao.findViewById(R.id.edt_comentario)).getEditText().setText("Ótimo atendimento");
        avaliacao.findViewById(R.id.button_enviar).performClick();
        assertTrue(avisaEmAlgumDialogo("Obrigado pela sua avaliação!"));
    }

    /** Solicitação de consulta (2025) left while the rating is on its way: the answer that comes afterwards is let go. */
    @Test
    public void solicitacaoDeConsultaDeixadaAntesDaRespostaDaAvaliacaoNaoQuebra() throws Exception {
        ActivityController<SolicitacaoConsultaActivity> tela = AppRun.abreControlada(AppRun.logado(), 2025, SolicitacaoConsultaActivity.class);
        Dialog avaliacao = avaliacaoComCincoEstrelas(tela.get());
        AppRun.respondido(() -> {
            avaliacao.findViewById(R.id.button_enviar).performClick();
            tela.pause().stop().destroy();
        });
    }

    /** The rating dialog of the realised consultation (tab Concluídas), given five stars. */
    private static Dialog avaliacaoComCincoEstrelas(SolicitacaoConsultaActivity solicitacao) throws InterruptedException {
        assertTrue(AppRun.mostra(solicitacao, "Cardiologia"));
        solicitacao.mViewPager.setCurrentItem(3);
        desliza(solicitacao, R.id.view_pager_solicitacao_consulta);
        AppRun.toca(solicitacao, "Avaliar");
        assertTrue(AppRun.espera(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar) != null));
        Dialog avaliacao = ShadowDialog.getLatestDialog();
        ((RatingBar) avaliacao.findViewById(R.id.rating_bar)).setRating(5);
        return avaliacao;
    }

    /** Check-in (2031): the chosen member's appointment of today with its check-in code. */
    @Test
    public void checkinMostraAConsultaDeHojeComOCodigo() throws Exception {
        Activity selecao = AppRun.abre(AppRun.logado(), 2031, SelecaoCarteiraActivity.class);
        AppRun.toca(selecao, "Selecionar");
        Activity checkin = AppRun.inicia(selecao, CheckinAgendamentoActivity.class);
        assertTrue(AppRun.mostra(checkin, "Dr(a). Helena Prado"));
        assertTrue(AppRun.mostra(checkin, "CHK-AG0-00010001234500017"));
    }

    /** Perfil de saúde: the panel shows the member's IMC, and "Atualizar" opens the questionnaire at its first section. */
    private static Activity questionarioDoPerfilDeSaude() throws Exception {
        Activity painel = AppRun.abre(AppRun.logado(), 25, PerfilSaudeDashboardActivity.class);
        assertTrue(AppRun.mostra(painel, "IMC 24,7 (Peso adequado)"));
        painel.findViewById(R.id.button_atualizar).performClick();
        Activity questionario = AppRun.inicia(painel, PerfilSaudeActivity.class);
        assertTrue(AppRun.mostra(questionario, "Você fuma?*"));
        return questionario;
    }

    /** Perfil de saúde: the panel shows the member's IMC, "Atualizar" opens the questionnaire, whose answers lead to the next section and come back on return. */
    @Test
    public void perfilDeSaudeAbreOQuestionarioEGuardaAsRespostas() throws Exception {
        Activity questionario = questionarioDoPerfilDeSaude();
        ViewGroup campos = questionario.findViewById(R.id.container_fields);
        ((RadioGroup) campos.getChildAt(0).findViewById(R.id.container_radio)).getChildAt(0).performClick(); // Sim
        ((EditTextCustomAtualizacao) campos.getChildAt(1)).getEditText().setText("3");
        questionario.findViewById(R.id.button_next).performClick();
        assertTrue(AppRun.mostra(questionario, "Medidas"));
        questionario.findViewById(R.id.button_previous).performClick();
        assertTrue(AppRun.espera(() -> {
            ViewGroup sim = questionario.findViewById(R.id.container_radio);
            return sim != null && ((RadioButton) sim.getChildAt(0)).isChecked();
        }));
    }

    /** Perfil de saúde: a required number left empty keeps the member on the section and asks for it; the fields have the form's text colour. */
    @Test
    public void perfilDeSaudeComNumeroObrigatorioVazioNaoAvanca() throws Exception {
        Activity questionario = questionarioDoPerfilDeSaude();
        ViewGroup campos = questionario.findViewById(R.id.container_fields);
        assertEquals(questionario.getColor(R.color.text_color_grey), ((EditTextCustomAtualizacao) campos.getChildAt(1)).getEditText().getCurrentTextColor());
        ((RadioGroup) campos.getChildAt(0).findViewById(R.id.container_radio)).getChildAt(0).performClick(); // Sim
        questionario.findViewById(R.id.button_next).performClick();
        assertTrue(AppRun.avisa(questionario.getString(R.string.preencha_campos_sinalizados_vermelho)));
    }

    /** Autocuidado: the member's latest measures; a measure's screen shows its history and records new values. */
    @Test
    public void autocuidadoMostraAsMedidasERegistraPesoEAltura() throws Exception {
        AppRun.logado();
        // Nothing in the app starts this screen either: opened as its own.
        Activity autocuidado = Robolectric.buildActivity(AutocuidadoActivity.class).setup().get();
        assertTrue(AppRun.mostra(autocuidado, "Frequência cardíaca"));
        assertTrue(AppRun.mostra(autocuidado, "67.2"));
        ListView medidas = autocuidado.findViewById(R.id.list_biometria);
        medidas.performItemClick(medidas.getChildAt(0), 0, 0);
        Activity peso = AppRun.inicia(autocuidado, AutocuidadoPressaoActivity.class);
        assertTrue(AppRun.mostra(peso, "Histórico de Peso"));
        ((EditTextCustom) peso.findViewById(R.id.edt_pressao_1)).getEditText().setText("67.2");
        ((EditTextCustom) peso.findViewById(R.id.edt_pressao_2)).getEditText().setText("165");
        peso.findViewById(R.id.button_adicionar).performClick();
        assertTrue(AppRun.espera(peso::isFinishing));
        Shadows.shadowOf(autocuidado).receiveResult(peso.getIntent(), Shadows.shadowOf(peso).getResultCode(), Shadows.shadowOf(peso).getResultIntent());
        assertTrue(avisaEmAlgumDialogo("Informações salvas."));
    }

    /** Telemedicina (2200), "Minhas consultas": the member's scheduled teleconsultation, confirmed. */
    @Test
    public void telemedicinaMostraEConfirmaAConsultaAgendada() throws Exception {
        Activity telemedicina = AppRun.abre(AppRun.logado(), 2200, TelemedicinaActivity.class);
        telemedicina.findViewById(R.id.btn_telemed_minhas_consultas).performClick();
        Activity minhas = AppRun.inicia(telemedicina, TelemedicinaMinhasConsultaMKActivity.class);
        assertTrue(AppRun.mostra(minhas, "Dra. Helena Prado"));
        assertTrue(AppRun.mostra(minhas, "14:00hs"));
        AppRun.toca(minhas, "Confirmar");
        assertTrue(avisaEmAlgumDialogo("Consulta confirmada."));
    }

    /** Telemedicina (2200), "Atendimento imediato": the call-quality test, its guidance, then the care queue. */
    @Test
    public void atendimentoImediatoPassaPeloTesteDaChamadaEEntraNoAtendimento() throws Exception {
        // A phone with a front camera, whose camera and microphone the member allowed.
        CameraCharacteristics frontal = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(frontal)).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        Shadows.shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("1", frontal);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        Activity telemedicina = AppRun.abre(AppRun.logado(), 2200, TelemedicinaActivity.class);
        telemedicina.findViewById(R.id.btn_telemed_imediato).performClick();
        Activity teste = AppRun.inicia(telemedicina, SpeedtestActivity.class);
        // On a wired network the connection test times the app's server (the stand-in here).
        Shadows.shadowOf((ConnectivityManager) teste.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        teste.findViewById(R.id.btn_conexao).performClick();
        assertTrue(AppRun.mostra(teste, "BOM"));
        teste.findViewById(R.id.btn_continuar_telemedicina).performClick();
        AppRun.tocaNoDialogo("Ok, entendi");
        Activity selecao = AppRun.inicia(teste, SelecaoCarteiraActivity.class);
        assertTrue(AppRun.mostra(selecao, "Ana Beatriz Lima"));
        AppRun.toca(selecao, "Acessar");
        AppRun.inicia(selecao, TelemedicinaConsultaActivity.class);
    }

    /** Pronto atendimento (2201), from its menu row: the telemedicine term is accepted and the member waits in the queue. */
    @Test
    public void prontoAtendimentoComOTermoAceitoEntraNaFila() throws Exception {
        MainActivity main = AppRun.logado();
        AppRun.tocaNoMenu(main, "Minha operadora", "Telemedicina - atendimento imediato");
        Activity atendimento = AppRun.inicia(main, TelemedicinaConsultaActivity.class);
        Activity termo = AppRun.inicia(atendimento, TelemedicinaMKTermoAceiteActivity.class);
        assertTrue(AppRun.mostra(termo, "Termo de uso e privacidade: seus dados são usados apenas para os serviços do aplicativo."));
        AppRun.toca(termo, "Li e aceito");
        assertTrue(AppRun.espera(termo::isFinishing));
        Shadows.shadowOf(atendimento).receiveResult(termo.getIntent(), Shadows.shadowOf(termo).getResultCode(), null);
        // In the queue: the waiting time that its polling brings (an error dialog leaves the screen without it).
        assertTrue(AppRun.mostra(atendimento, "Tempo estimado de espera"));
        // Leaving the queue stops its polling, which would otherwise go on into the next tests.
        AppRun.toca(atendimento, "Cancelar atendimento");
        assertTrue(AppRun.espera(() -> Shadows.shadowOf(atendimento).peekNextStartedActivity() != null));
    }

    /** Video room: the teleconsultation screen opens the room page it is given (extra salaUrl). */
    @Test
    public void salaDeTelemedicinaAbreAPaginaDaSala() throws Exception {
        AppRun.logado();
        // The room is a web page with WebRTC: only the page it opens is checked here.
        String sala = System.getProperty("server.url") + "/sala/1";
        Activity chamada = Robolectric.buildActivity(TelemedicinaChamadaActivity.class,
                new Intent().putExtra("salaUrl", sala).putExtra("callId", "CALL-1")).setup().get();
        WebView web = (WebView) achaWebView(chamada.getWindow().getDecorView());
        assertTrue(sala.equals(Shadows.shadowOf(web).getLastLoadedUrl()));
    }

    private static View achaWebView(View v) {
        if (v instanceof WebView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View achado = achaWebView(((ViewGroup) v).getChildAt(i));
            if (achado != null) {
                return achado;
            }
        }
        return null;
    }

    /** Incoming teleconsultation push (tag id 2200): the call screen rings and "atender" opens the app with the push. */
    @Test
    public void chamadaDeTelemedicinaPorPushAbreATelaDeAtender() throws Exception {
        AppRun.logado();
        RemoteMessage chamada = new RemoteMessage.Builder("cliente@fcm.googleapis.com")
                .addData("Message", "Dra. Helena Prado está chamando").addData("Title", "Teleconsulta")
                .addData("Tag", "{\"id\":2200,\"name\":\"Telemedicina\",\"navId\":0}").build();
        Shadows.shadowOf((android.app.KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(chamada);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tela = Shadows.shadowOf(Shadows.shadowOf(nm).getAllNotifications().get(0).fullScreenIntent).getSavedIntent();
        Activity atender = Robolectric.buildActivity(Class.forName(tela.getComponent().getClassName()).asSubclass(Activity.class), tela).setup().get();
        assertTrue(AppRun.mostra(atender, "Dra. Helena Prado está chamando"));
        atender.findViewById(R.id.activity_answer_call_button).performClick();
        Intent app = Shadows.shadowOf(atender).getNextStartedActivity();
        assertTrue(app.getComponent().getClassName().equals(MainActivity.class.getName()) && app.hasExtra("push"));
    }
}
