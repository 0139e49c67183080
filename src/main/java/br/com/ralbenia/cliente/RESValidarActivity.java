/*
 * Gates the health record behind a password check. validar posts the typed password, and the
 * reply's termoAceito flag decides between opening the items at once and swapping the password
 * panel for the terms panel. Tapping accept runs aceitarTermo, which posts the device's IPv4
 * address from getIp and opens the items when it succeeds. Both requests handle the reply the same
 * way: hide the wheel, ignore a null body, retry after atualizaLogin on an invalid token, and
 * otherwise warn with the server message.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.RESTermoAceiteEntity;
import br.com.ralbenia.cliente.entity.RESValidarEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registro eletrônico de saúde (2802): confirma a senha do usuário e, se o termo ainda não foi
 * aceito, mostra o termo para aceite (enviado com o IP do aparelho). Depois abre RESItensActivity.
 */
public class RESValidarActivity extends ProgressAppCompatActivity {

    /**
     * Password field, read again on every validar call, including the retry after a re-login.
     */
    private EditText mSenha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_validar, "");
        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_RES));

        mSenha = (EditText) findViewById(R.id.edt_senha);
        findViewById(R.id.button_validar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validar();
            }
        });
        // aceitarTermo sends only the login hash and the IP, not the password.
        findViewById(R.id.button_aceitar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aceitarTermo();
            }
        });
    }

    private void validar() {
        final String senha = mSenha.getText().toString();
        // An empty field is refused locally with a warning and no request. The text is not
        // trimmed, so a value of only spaces is sent as typed.
        if (TextUtils.isEmpty(senha)) {
            new ShowWarningMessage(this, getString(R.string.res_validar_informe_senha));
            return;
        }
        showProgressWheel();
        mGlobals.mSyncService.RESPostValidar(Globals.hashLogin, new RESValidarEntity.Request(senha), new Callback<RESValidarEntity.Response>() {
            @Override
            public void success(RESValidarEntity.Response entity, Response response) {
                hideProgressWheel();
                if (entity == null) return;
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null) {
                    // The constant-first equalsIgnoreCase accepts "S" or "s" and does not throw on
                    // null. A null or any other value leads to the terms panel.
                    if ("S".equalsIgnoreCase(entity.Data.termoAceito)) {
                        abreItens();
                    } else {
                        // Termo pendente: a senha some e o termo aparece para aceite
                        findViewById(R.id.ll_senha).setVisibility(View.GONE);
                        // The two panels are swapped rather than a new screen being opened, so
                        // Back from the terms leaves the activity.
                        findViewById(R.id.ll_termo).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.txt_termo)).setText(Html.fromHtml(entity.Data.termo != null ? entity.Data.termo : ""));
                    }
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            // The retry re-reads the password field instead of reusing the
                            // captured senha.
                            validar();
                        }
                    });
                } else {
                    new ShowWarningMessage(RESValidarActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(RESValidarActivity.this, error);
            }
        });
    }

    private void aceitarTermo() {
        showProgressWheel();
        // The IP from getIp may be an empty string when no address qualifies, and it is sent as
        // is.
        mGlobals.mSyncService.RESPostAceitarTermo(Globals.hashLogin, new RESTermoAceiteEntity.Request(getIp()), new Callback<RESTermoAceiteEntity.Response>() {
            @Override
            public void success(RESTermoAceiteEntity.Response entity, Response response) {
                hideProgressWheel();
                if (entity == null) return;
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    // A successful acceptance opens the items directly, without another password
                    // round.
                    abreItens();
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            aceitarTermo();
                        }
                    });
                } else {
                    new ShowWarningMessage(RESValidarActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(RESValidarActivity.this, error);
            }
        });
    }

    /* Os itens são carregados pela própria RESItensActivity; esta tela sai da pilha */
    private void abreItens() {
        // Opening the items here also applies after aceitarTermo, since both success paths end in
        // abreItens.
        startActivity(new Intent(this, RESItensActivity.class));
        finish();
    }

    /* Primeiro endereço IPv4 que não é o de loopback */
    private static String getIp() {
        try {
            // Walks every interface and every address in enumeration order and returns the first
            // IPv4 address that is not loopback, skipping IPv6. Example: a loopback interface
            // followed by a Wi-Fi interface with IPv6 and IPv4 addresses yields the Wi-Fi IPv4
            // address as a dotted string.
            for (NetworkInterface rede : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress endereco : Collections.list(rede.getInetAddresses())) {
                    if (!endereco.isLoopbackAddress() && endereco instanceof Inet4Address) {
                        return endereco.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when no address qualifies or the enumeration throws, since the catch swallows
        // every exception.
        return "";
    }

    @Override
    public void onBackPressed() {
        // Back bypasses the default handling and uses the base class's onBackPressed(true) helper.
        super.onBackPressed(true);
    }
}
