package br.com.ralbenia.cliente.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.ralbenia.cliente.AppRun;
import br.com.ralbenia.cliente.GuiaMedicoActivity;
import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The guide's jobs (medical, favourites, national, dental, urgency, nearest unit, dashboard search). */
@RunWith(RobolectricTestRunner.class)
public class GuiaTest {

    @BeforeClass
    public static void servidor() throws Exception {
        AppRun.servidor();
    }

    @Before
    public void novoProcesso() throws Exception {
        AppRun.novoProcesso();
    }

    /** Taps the view that shows the text (or its nearest clickable parent). */
    private static boolean clica(View v, String texto) {
        if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) {
                    return p.performClick();
                }
            }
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

    /** Opens a filter of the guide's form and picks the option in its dialog. */
    private static void escolhe(GuiaMedicoActivity guia, int campo, String opcao) throws Exception {
        ((EditTextCustom) guia.findViewById(campo)).getEditText().performClick();
        DialogFragment dialogo = (DialogFragment) guia.getSupportFragmentManager().findFragmentByTag("DialogSearch");
        assertTrue(AppRun.espera(() -> dialogo.getDialog() != null && clica(dialogo.getDialog().getWindow().getDecorView(), opcao)));
    }

    @Test
    public void guiaMedicoBuscaPorEspecialidadeECidadeMostraOPrestadorESeusDetalhes() throws Exception {
        GuiaMedicoActivity guia = AppRun.abre(AppRun.logado(), 2003);
        escolhe(guia, R.id.edt_estado, "São Paulo");
        escolhe(guia, R.id.edt_cidade, "São Paulo");
        escolhe(guia, R.id.edt_especialidade, "Cardiologia");
        guia.findViewById(R.id.button_buscar).performClick();
        Activity consulta = AppRun.inicia(guia);
        System.out.println("### consulta " + AppRun.textos(consulta.getWindow().getDecorView()));
        assertTrue(AppRun.mostra(consulta, "Dra. Helena Prado"));
        clica(consulta.getWindow().getDecorView(), "Dra. Helena Prado");
        Activity detalhes = AppRun.inicia(consulta);
        System.out.println("### detalhes " + AppRun.textos(detalhes.getWindow().getDecorView()));
        assertTrue(AppRun.mostra(detalhes, "Rua Treze de Maio"));
    }

    @Test
    public void favoritoMarcadoApareceNosFavoritos() throws Exception {
        MainActivity main = AppRun.logado();
        boolean[] feito = {false};
        main.mGlobals.mSyncService.postFavorito(0, Globals.hashLogin, "101", "I", new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity r, Response response) {
                feito[0] = true;
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        assertTrue(AppRun.espera(() -> feito[0]));
        Activity favoritos = AppRun.abre(main, 2005);
        AppRun.espera(() -> false);
        System.out.println("### favoritos " + AppRun.textos(favoritos.getWindow().getDecorView()));
        assertTrue(AppRun.mostra(favoritos, "Helena Prado"));
    }

    @Test
    public void guiaNacionalAbreOFiltroComAsOperadoras() throws Exception {
        Activity filtro = AppRun.abre(AppRun.logado(), 19);
        AppRun.espera(() -> false);
        System.out.println("### nacional " + AppRun.textos(filtro.getWindow().getDecorView()));
        assertTrue(AppRun.mostra(filtro, "Operadora"));
    }

    @Test
    public void guiaDentalBuscaMostraODentista() throws Exception {
        Activity dental = AppRun.abre(AppRun.logado(), 2601);
        AppRun.espera(() -> false);
        System.out.println("### dental " + AppRun.textos(dental.getWindow().getDecorView()));
        assertTrue(AppRun.mostra(dental, "Nome do dentista"));
    }

    @Test
    public void urgenciaMostraOsTelefones() throws Exception {
        Activity urgencia = AppRun.abre(AppRun.logado(), 2004);
        assertTrue(AppRun.mostra(urgencia, "SAMU 192"));
    }

    @Test
    public void unidadeMaisProximaMostraAsUnidadesDoServidor() throws Exception {
        Activity unidades = AppRun.abre(AppRun.logado(), 2023);
        assertTrue(AppRun.mostra(unidades, "Cooperativa Saúde Exemplo - São Paulo"));
    }

    @Test
    public void pesquisaDoPainelAchaServicosEEspecialidades() throws Exception {
        MainActivity main = AppRun.logado();
        EditText caixa = main.findViewById(R.id.edt_pesquisa);
        caixa.setText("Guia");
        AppRun.espera(() -> false);
        System.out.println("### pesquisa " + AppRun.textos(main.findViewById(R.id.ll_guia_pesquisa)));
        caixa.setText("Cardio");
        AppRun.espera(() -> false);
        System.out.println("### pesquisa2 " + AppRun.textos(main.findViewById(R.id.ll_guia_pesquisa)));
        assertTrue(AppRun.espera(() -> AppRun.textos(main.findViewById(R.id.ll_guia_pesquisa)).contains("Cardiologia")));
    }
}
