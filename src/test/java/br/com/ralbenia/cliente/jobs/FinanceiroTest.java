package br.com.ralbenia.cliente.jobs;

import android.app.Activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.ralbenia.cliente.AppRun;
import br.com.ralbenia.cliente.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FinanceiroTest {

    @BeforeClass
    public static void servidor() throws Exception {
        AppRun.servidor();
    }

    @Before
    public void novoProcesso() throws Exception {
        AppRun.novoProcesso();
    }

    @Test
    public void explora() throws Exception {
        int[] ids = {2033, 2001, 2002, 2021, 2011, 2012, 2014, 2009, 2026, 2018, 2029, 2028, 2007, 2008, 2022};
        for (int id : ids) {
            try {
                AppRun.novoProcesso();
                MainActivity main = AppRun.logado();
                Activity tela = AppRun.abre(main, id);
                AppRun.espera(() -> false == true && false);
                for (int i = 0; i < 150; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(10); }
                System.out.println("EXPLORA " + id + " " + tela.getClass().getSimpleName() + " " + AppRun.textos(tela.getWindow().getDecorView()));
            } catch (Throwable t) {
                System.out.println("EXPLORA " + id + " FALHA " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
