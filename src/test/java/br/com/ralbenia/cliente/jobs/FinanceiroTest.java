package br.com.ralbenia.cliente.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.FileProvider;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import br.com.ralbenia.cliente.AppRun;
import br.com.ralbenia.cliente.AutorizacoesActivity;
import br.com.ralbenia.cliente.AutorizacoesDetalhesActivity;
import br.com.ralbenia.cliente.BoletoPDFActivity;
import br.com.ralbenia.cliente.CarenciaActivity;
import br.com.ralbenia.cliente.FatorModeradorActivity;
import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.SolicitacaoAutorizacaoActivity;
import br.com.ralbenia.cliente.SolicitacaoReembolsoActivity;
import br.com.ralbenia.cliente.TitulosActivity;
import br.com.ralbenia.cliente.TitulosDetalheActivity;
import br.com.ralbenia.cliente.adapter.IRPFAdapter;
import br.com.ralbenia.cliente.entity.IRPFEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;

/** The finance jobs of a logged-in member (bills, statements, plan, tax report, claims), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen: lists show whole, as the member sees them by scrolling
public class FinanceiroTest {

    @BeforeClass
    public static void servidor() throws Exception {
        AppRun.servidor();
    }

    @Before
    public void novoTeste() throws Exception {
        AppRun.novoTeste();
        // As on a phone: external storage is mounted, and public Downloads and Pictures (where the
        // app saves PDFs and photos) lie inside it, which provider_paths shares. Robolectric puts
        // them elsewhere, and each test in a new temporary folder that FileProvider's cache of
        // roots must not keep.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field raizes = FileProvider.class.getDeclaredField("sCache");
        raizes.setAccessible(true);
        ((Map<?, ?>) raizes.get(null)).clear();
    }

    @After
    public void fimDoTeste() throws Exception {
        AppRun.fimDoTeste();
    }

    /** Ana logged in, past the terms of use that her first login opens over the dashboard. */
    private static MainActivity logado() throws Exception {
        MainActivity main = AppRun.logado();
        assertTrue(AppRun.mostra(main, "Olá, Ana!"));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the terms screen asked for with the greeting
        }
        return main;
    }

    /** Whether the file the app saved is a PDF. */
    private static boolean ehPdf(String caminho) throws Exception {
        return new String(Files.readAllBytes(new File(caminho).toPath()), "ISO-8859-1").startsWith("%PDF");
    }

    /** Checks the radio button or check box with the text. */
    private static void marca(Activity tela, String texto) {
        List<CompoundButton> achados = new ArrayList<>();
        junta(tela.getWindow().getDecorView(), achados, CompoundButton.class);
        CompoundButton botao = achados.stream().filter(b -> texto.equals(b.getText().toString())).findFirst().get();
        botao.performClick();
        assertTrue(texto, botao.isChecked());
    }

    /** The text fields shown on the screen, in the order of the view tree. */
    private static List<EditText> campos(Activity tela) {
        List<EditText> out = new ArrayList<>();
        junta(tela.getWindow().getDecorView(), out, EditText.class);
        return out;
    }

    private static <T extends View> void junta(View v, List<T> out, Class<T> tipo) {
        if (!v.isShown()) {
            return;
        }
        if (tipo.isInstance(v)) {
            out.add(tipo.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                junta(((ViewGroup) v).getChildAt(i), out, tipo);
            }
        }
    }

    /** Boletos (2033): an open bill's detail shows its parts, and its second copy opens as a PDF. */
    @Test
    public void boletosAbreODetalheEASegundaViaEmPdf() throws Exception {
        Activity boletos = AppRun.abre(logado(), 2033);
        AppRun.toca(boletos, "9001");
        TitulosDetalheActivity detalhe = AppRun.inicia(boletos, TitulosDetalheActivity.class);
        assertTrue(AppRun.mostra(detalhe, "Mensalidade Pedro Lima: R$ 98,00"));
        AppRun.toca(detalhe, "Segunda via do boleto");
        // The viewer (PdfRenderer) can't open files under Robolectric: check what it is handed.
        assertTrue(AppRun.espera(() -> shadowOf(detalhe).peekNextStartedActivity() != null));
        Intent pdf = shadowOf(detalhe).getNextStartedActivity();
        assertEquals(BoletoPDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(ehPdf(pdf.getStringExtra("pathFile")));
    }

    /** Títulos (2001) lists the open bills; liquidados (2002) the paid ones with their payment day. */
    @Test
    public void titulosEmAbertoELiquidadosMostramOsDoBeneficiario() throws Exception {
        MainActivity main = logado();
        Activity abertos = AppRun.abre(main, 2001);
        assertTrue(AppRun.mostra(abertos, "9001"));
        assertTrue(AppRun.mostra(abertos, "Vencido"));
        Activity pagos = AppRun.abre(main, 2002);
        assertTrue(AppRun.mostra(pagos, "8999"));
        assertTrue(AppRun.textos(pagos.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Pago em")));
    }

    /** Títulos (2001) left before the list arrives: the answer that comes afterwards is let go. */
    @Test
    public void titulosDeixadosAntesDaRespostaNaoQuebram() throws Exception {
        MainActivity main = logado();
        NavigationDrawerFragment.onClickNavigation(2001, main.mGlobals, main, "", null, 1, -1);
        Intent titulos = shadowOf(main).getNextStartedActivity();
        AppRun.respondido(() -> Robolectric.buildActivity(TitulosActivity.class, titulos).setup().pause().stop().destroy());
    }

    /** Extrato de utilização (2011) shows this month's use by the member. */
    @Test
    public void extratoMostraAUtilizacaoDoMes() throws Exception {
        Activity extrato = AppRun.abre(logado(), 2011);
        assertTrue(AppRun.mostra(extrato, "Consulta em consultório"));
        assertTrue(AppRun.mostra(extrato, "Dra. Helena Prado"));
    }

    /** Fator moderador (2012) shows the coparticipation table of the card's plan. */
    @Test
    public void fatorModeradorMostraATabelaDoServidor() throws Exception {
        Globals.currentCarteira = "00010005678900014"; // Carlos's company plan, whose table differs from Ana's
        Activity fator = AppRun.abre(AppRun.logado("98765432100", "senha123"), 2012, FatorModeradorActivity.class);
        assertTrue(AppRun.mostra(fator, "Consulta em consultório"));
        assertTrue(AppRun.mostra(fator, "R$ 30,00"));
    }

    /** Demonstrativo de coparticipação (2014) shows each member's subtotal; a month with no entries totals zero. */
    @Test
    public void coparticipacaoMostraOsSubtotaisDaFamiliaEZeraOTotalDeUmMesSemRegistros() throws Exception {
        Activity copart = AppRun.abre(logado(), 2014);
        assertTrue(AppRun.mostra(copart, "Pedro Lima"));
        assertTrue(AppRun.mostra(copart, "Subtotal"));
        // The statement's success asks for the satisfaction survey; the member closes it.
        assertTrue(AppRun.avisa("Você está gostando do aplicativo?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_fechar).performClick();
        copart.findViewById(R.id.button_periodo).performClick();
        List<NumberPicker> mesAno = new ArrayList<>();
        junta(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mesAno, NumberPicker.class);
        mesAno.get(1).setValue(mesAno.get(1).getMinValue()); // ten years ago
        AppRun.tocaNoDialogo("OK");
        TextView total = copart.findViewById(R.id.txt_total);
        assertTrue(AppRun.espera(() -> total.getText().toString().equals(Globals.formatValor(0))));
    }

    /** Meu plano (2009) shows the plan's data and its button opens the waiting periods. */
    @Test
    public void planoMostraOsDadosEAsCarencias() throws Exception {
        Activity plano = AppRun.abre(logado(), 2009);
        assertTrue(AppRun.mostra(plano, "Essencial Enfermaria"));
        AppRun.toca(plano, "Carências");
        CarenciaActivity carencias = AppRun.inicia(plano, CarenciaActivity.class);
        assertTrue(AppRun.mostra(carencias, "Internações"));
    }

    /** IRPF (2018) shows the payments of the base year and their total. */
    @Test
    public void irpfMostraOsPagamentosDoAnoBase() throws Exception {
        Activity irpf = AppRun.abre(logado(), 2018);
        assertTrue(AppRun.mostra(irpf, "Mensalidades pagas"));
        assertTrue(AppRun.mostra(irpf, "R$ 436,40"));
    }

    /** A tax-report row without details, bound to a row view that showed another entry, keeps none of its items. */
    @Test
    public void irpfLinhaSemDetalhesNaoMostraOsItensDaLinhaReciclada() throws Exception {
        Activity irpf = AppRun.abre(logado(), 2018);
        assertTrue(AppRun.mostra(irpf, "Mensalidades pagas"));
        ListView lista = irpf.findViewById(R.id.list_extrato_detalhes);
        IRPFAdapter adapter = (IRPFAdapter) lista.getAdapter();
        View linha = adapter.getView(1, null, lista);
        assertTrue(((ViewGroup) linha.findViewById(R.id.ll_itens)).getChildCount() > 0);
        adapter.setData(List.of(new IRPFEntity.Data.ItensEntity("Outro", null, IRPFEntity.ITEM)));
        linha = adapter.getView(0, linha, lista);
        assertEquals(0, ((ViewGroup) linha.findViewById(R.id.ll_itens)).getChildCount());
    }

    /** IRPF em PDF (2029) opens the first base year's report in a PDF viewer. */
    @Test
    public void irpfEmPdfAbreOInformeDoAnoBase() throws Exception {
        Activity irpf = AppRun.abre(logado(), 2029);
        assertTrue(AppRun.espera(() -> shadowOf(irpf).peekNextStartedActivity() != null));
        Intent visor = shadowOf(irpf).getNextStartedActivity();
        assertEquals("application/pdf", visor.getType());
    }

    /** Débito automático (2021): the member picks the bank, types branch and account, and the server registers it. */
    @Test
    public void debitoAutomaticoCadastraAContaInformada() throws Exception {
        Activity debito = AppRun.abre(logado(), 2021);
        assertTrue(AppRun.mostra(debito, "Débito automático em conta"));
        campos(debito).get(0).performClick();
        AppRun.tocaNoDialogo("341 - Itaú Unibanco");
        assertEquals("341 - Itaú Unibanco", campos(debito).get(0).getText().toString());
        campos(debito).get(1).setText("1234");
        campos(debito).get(2).setText("567890");
        AppRun.toca(debito, "Enviar");
        assertTrue(AppRun.avisa("Débito automático cadastrado."));
    }

    /** Simulador de planos (2026): the chosen coverage finds the plan, and its price for the holder's age. */
    @Test
    public void simuladorAchaOPlanoEOPrecoPelaIdade() throws Exception {
        Activity simulador = AppRun.abre(logado(), 2026);
        for (String opcao : new String[]{"Individual/familiar", "Ambulatorial", "Hospitalar com obstetrícia", "Municipal",
                "Coletivo", "Com coparticipação", "Pré-estabelecido"}) {
            marca(simulador, opcao);
        }
        AppRun.toca(simulador, "Continuar");
        assertTrue(AppRun.mostra(simulador, "Essencial Enfermaria"));
        campos(simulador).get(0).setText("30");
        AppRun.toca(simulador, "Simular");
        assertTrue(AppRun.mostra(simulador, "R$ 310,00"));
    }

    /** Protocolos (2028): a search by number finds that protocol, and tapping it shows its details. */
    @Test
    public void protocoloPesquisaPeloNumeroEMostraODetalhe() throws Exception {
        Activity protocolos = AppRun.abre(logado(), 2028);
        assertTrue(AppRun.mostra(protocolos, "RB2024000101"));
        campos(protocolos).get(0).setText("RB2024000117");
        AppRun.toca(protocolos, "Pesquisar");
        assertTrue(AppRun.espera(() -> !AppRun.textos(protocolos.getWindow().getDecorView()).contains("RB2024000101")));
        assertTrue(AppRun.mostra(protocolos, "RB2024000117"));
        AppRun.toca(protocolos, "Reembolso");
        assertTrue(AppRun.espera(() -> !AppRun.textos(protocolos.getWindow().getDecorView()).contains("Pesquisar")));
        assertTrue(AppRun.mostra(protocolos, "RB2024000117"));
        assertTrue(AppRun.mostra(protocolos, "Beneficiário"));
        assertTrue(AppRun.mostra(protocolos, "Marcos Lima"));
    }

    /** Autorizações (2008): after choosing the member, the list opens an authorization with its password. */
    @Test
    public void autorizacoesDoBeneficiarioEscolhidoMostramASenha() throws Exception {
        Activity selecao = AppRun.abre(logado(), 2008);
        AppRun.toca(selecao, "Selecionar");
        Activity autorizacoes = AppRun.inicia(selecao, AutorizacoesActivity.class);
        assertTrue(AppRun.mostra(autorizacoes, "G-770001"));
        AppRun.toca(autorizacoes, "G-778801");
        AutorizacoesDetalhesActivity detalhe = AppRun.inicia(autorizacoes, AutorizacoesDetalhesActivity.class);
        assertTrue(AppRun.mostra(detalhe, "AUT778801"));
    }

    /** Autorizações (2008): a start date chosen shows under the button's label. */
    @Test
    public void autorizacoesMostramADataInicialEscolhida() throws Exception {
        Activity selecao = AppRun.abre(logado(), 2008);
        AppRun.toca(selecao, "Selecionar");
        Activity autorizacoes = AppRun.inicia(selecao, AutorizacoesActivity.class);
        TextView inicial = autorizacoes.findViewById(R.id.button_data_inicial);
        inicial.performClick();
        FragmentManager fm = ((FragmentActivity) autorizacoes).getSupportFragmentManager();
        assertTrue(AppRun.espera(() -> fm.findFragmentByTag("datePicker") != null));
        ((AlertDialog) ((DialogFragment) fm.findFragmentByTag("datePicker")).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.espera(() -> inicial.getText().toString().matches("Data inicial\n\\S.*")));
    }

    /** Autorizações (2008): the date dialog left open comes back when the screen is recreated, as on a rotation. */
    @Test
    public void autorizacoesRecriadaComODialogoDeDataAbertoOMantem() throws Exception {
        Activity selecao = AppRun.abre(logado(), 2008);
        AppRun.toca(selecao, "Selecionar");
        ActivityController<AutorizacoesActivity> tela = Robolectric.buildActivity(AutorizacoesActivity.class, shadowOf(selecao).getNextStartedActivity()).setup();
        tela.get().findViewById(R.id.button_data_inicial).performClick();
        assertTrue(AppRun.espera(() -> tela.get().getSupportFragmentManager().findFragmentByTag("datePicker") != null));
        tela.recreate();
        assertTrue(AppRun.espera(() -> tela.get().getSupportFragmentManager().findFragmentByTag("datePicker") != null));
    }

    /** Solicitar autorização (2022): the doctor's order, with its photo from the gallery, reaches the server, which gives a protocol. */
    @Test
    public void solicitarAutorizacaoEnviaOPedidoComAFoto() throws Exception {
        Activity selecao = AppRun.abre(logado(), 2022);
        AppRun.toca(selecao, "Selecionar");
        SolicitacaoAutorizacaoActivity pedido = AppRun.inicia(selecao, SolicitacaoAutorizacaoActivity.class);
        ((EditText) pedido.findViewById(R.id.edt_medico)).setText("Dra. Helena Prado");
        ((EditText) pedido.findViewById(R.id.edt_especialidade)).setText("Cardiologia");
        anexaFotoDaGaleria(pedido);
        AppRun.toca(pedido, "Enviar solicitação");
        assertTrue(AppRun.espera(() -> ShadowDialog.getLatestDialog() != null && AppRun.textos(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()).stream().anyMatch(t -> t.startsWith("Solicitação enviada. Protocolo AU"))));
    }

    /** Solicitar autorização without the order's photo is stopped on the phone, saying what is missing. */
    @Test
    public void solicitarAutorizacaoSemFotoPedeAFoto() throws Exception {
        Activity selecao = AppRun.abre(logado(), 2022);
        AppRun.toca(selecao, "Selecionar");
        SolicitacaoAutorizacaoActivity pedido = AppRun.inicia(selecao, SolicitacaoAutorizacaoActivity.class);
        ((EditText) pedido.findViewById(R.id.edt_medico)).setText("Dra. Helena Prado");
        ((EditText) pedido.findViewById(R.id.edt_especialidade)).setText("Cardiologia");
        AppRun.toca(pedido, "Enviar solicitação");
        assertTrue(AppRun.avisa("Anexe a foto do pedido médico."));
    }

    /** Taps the empty photo slot, chooses the gallery, and answers with a picture as the gallery would. */
    private static void anexaFotoDaGaleria(Activity tela) throws Exception {
        tela.findViewById(R.id.tirar_foto).performClick();
        AppRun.tocaNoDialogo("Selecionar imagem");
        Intent galeria = shadowOf(tela).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File foto = new File(tela.getCacheDir(), "recibo.jpg");
        Files.write(foto.toPath(), jpeg.toByteArray());
        shadowOf(tela).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
    }

    /** Reembolso (2007): the member fills the three steps (the care and its receipt's photo, bank, contact) and the request is sent. */
    @Test
    public void reembolsoEnviaASolicitacaoComORecibo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA); // asked before the photo menu
        Activity reembolso = AppRun.abre(logado(), 2007);
        AppRun.toca(reembolso, "Solicitar");
        SolicitacaoReembolsoActivity pedido = AppRun.inicia(reembolso, SolicitacaoReembolsoActivity.class);
        digita(pedido, R.id.edt_data_atendimento, LocalDate.now().minusDays(5).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        digita(pedido, R.id.edt_valor, "150,00");
        digita(pedido, R.id.edt_motivo, "Consulta particular");
        digita(pedido, R.id.edt_local, "Clínica Boa Saúde");
        anexaFotoDaGaleria(pedido);
        pedido.findViewById(R.id.button_next).performClick();
        digita(pedido, R.id.edt_nome, "Ana Beatriz Lima");
        digita(pedido, R.id.edt_cpf, "123.456.789-09");
        digita(pedido, R.id.edt_data_nascimento, "12/03/1985");
        caixa(pedido, R.id.edt_banco).performClick();
        AppRun.tocaNoDialogo("Itaú Unibanco");
        digita(pedido, R.id.edt_agencia, "1234");
        digita(pedido, R.id.edt_conta, "56789");
        digita(pedido, R.id.edt_conta_dv, "0");
        pedido.findViewById(R.id.button_next).performClick();
        digita(pedido, R.id.edt_telefone, "(11) 98888-1111");
        digita(pedido, R.id.edt_email, "ana.lima@exemplo.com.br");
        pedido.findViewById(R.id.button_next).performClick();
        assertTrue(AppRun.avisa("Solicitação de reembolso enviada com sucesso."));
    }

    /** Reembolso (2007) left before the list of banks arrives: the answer that comes afterwards is let go. */
    @Test
    public void reembolsoDeixadoAntesDosBancosNaoQuebra() throws Exception {
        Activity reembolso = AppRun.abre(logado(), 2007);
        AppRun.toca(reembolso, "Solicitar");
        Intent pedido = shadowOf(reembolso).getNextStartedActivity();
        AppRun.respondido(() -> Robolectric.buildActivity(SolicitacaoReembolsoActivity.class, pedido).setup().pause().stop().destroy());
    }

    /** Reembolso (2007): the value, cleared and typed again, is formatted as money. */
    @Test
    public void reembolsoValorApagadoEDigitadoDeNovoSaiFormatado() throws Exception {
        Activity reembolso = AppRun.abre(logado(), 2007);
        AppRun.toca(reembolso, "Solicitar");
        SolicitacaoReembolsoActivity pedido = AppRun.inicia(reembolso, SolicitacaoReembolsoActivity.class);
        digita(pedido, R.id.edt_valor, "150,00");
        digita(pedido, R.id.edt_valor, "");
        digita(pedido, R.id.edt_valor, "5000");
        assertEquals("50,00", caixa(pedido, R.id.edt_valor).getText().toString());
    }

    /** Reembolso (2007), acompanhar: the member's requests are listed with their situation. */
    @Test
    public void reembolsoAcompanharMostraAsSolicitacoesDoBeneficiario() throws Exception {
        Activity reembolso = AppRun.abre(logado(), 2007);
        AppRun.toca(reembolso, "Acompanhar");
        assertTrue(AppRun.mostra(reembolso, "RB2024000101"));
        assertTrue(AppRun.mostra(reembolso, "Pago"));
    }

    /** Types the text in the field with the id (or the text box inside it). */
    private static void digita(Activity tela, int id, String texto) {
        caixa(tela, id).setText(texto);
    }

    private static EditText caixa(Activity tela, int id) {
        List<EditText> caixas = new ArrayList<>();
        junta(tela.findViewById(id), caixas, EditText.class);
        return caixas.get(0);
    }
}
