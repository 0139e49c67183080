/*
 * Checks login through SyncService against a local server that AppRun.servidor starts once for the
 * class: the right CPF and password give Result 1 with the holder's name and a non-empty login
 * hash, and a wrong password gives Result 0 with the server's refusal message.
 */
package br.com.ralbenia.cliente.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import br.com.ralbenia.cliente.entity.LoginEntity;

import br.com.ralbenia.cliente.AppRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceLoginTest {

    @BeforeClass
    public static void iniciaServidor() throws Exception {
        AppRun.servidor();
    }

    /** Retrofit 1 answers on the main looper, so it is idled until the callback arrives. */
    private LoginEntity login(String cpf, String senha) throws InterruptedException {
        // A one-element array lets the anonymous callback hand its answer back to this method.
        final LoginEntity[] resposta = new LoginEntity[1];
        LoginEntity.Request request = new LoginEntity.Request(1L, cpf, "", senha, "1.0", "", "3", "15");
        new SyncService(null).login("", 1L, request, new Callback<LoginEntity>() {
            @Override
            public void success(LoginEntity loginEntity, Response response) {
                resposta[0] = loginEntity;
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed call is rethrown rather than left as a null answer.
                throw error;
            }
        });
        // Polls at most 500 times at 10 ms, about five seconds; with no answer by then the method
        // returns null.
        for (int i = 0; i < 500 && resposta[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return resposta[0];
    }

    @Test
    public void loginComSenhaCertaEntraEComSenhaErradaRecebeARecusaDoServidor() throws Exception {
        LoginEntity ok = login("123.456.789-09", "123456");
        assertEquals(1, ok.Result);
        assertEquals("Ana Beatriz Lima", ok.Data.get(0).nome);
        assertFalse(ok.Data.get(0).hashLogin.isEmpty());

        // Same CPF, wrong password.
        LoginEntity recusa = login("123.456.789-09", "000000");
        assertEquals(0, recusa.Result);
        assertEquals("CPF/carteirinha ou senha incorretos.", recusa.Message);
    }
}
