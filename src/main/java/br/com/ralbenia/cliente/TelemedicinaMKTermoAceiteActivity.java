/*
 * Shows the server's term as HTML and waits for an answer. Accepting posts the acceptance. An
 * invalid token leads to a login refresh whose caller repeats the same post. Any other outcome
 * shows the server message, or the generic HTTP error, and keeps the screen open. Only a
 * successful acceptance sets a result before closing.
 */
package br.com.ralbenia.cliente;

import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import br.com.ralbenia.cliente.entity.DefaultResponseEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaMkTermoAceiteEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import com.google.android.gms.maps.model.LatLng;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Termo que o servidor pede antes do pronto atendimento (extra termo). Aceito, o aceite vai ao
 * servidor com a posição atual e a tela fecha com o resultado 4, que faz o pedido de atendimento
 * ser enviado de novo; recusar apenas fecha a tela.
 */
public class TelemedicinaMKTermoAceiteActivity extends ProgressAppCompatActivity {

    private static final int RESULT_TERMO_ACEITO = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telemedicina_mk_termo_aceite, getString(R.string.telemed_termo_titulo));

        ((TitleCustom) findViewById(R.id.title_telemed_termo)).setTitle(getString(R.string.telemed_termo_titulo));
        // A null or empty extra gives an empty text instead of passing null to Html.fromHtml.
        String termo = getIntent().getStringExtra("termo");
        ((TextView) findViewById(R.id.tv_telemed_termo)).setText(TextUtils.isEmpty(termo) ? "" : Html.fromHtml(termo));

        findViewById(R.id.btn_telemed_termo_aceitar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aceitarTermo();
            }
        });
        findViewById(R.id.btn_telemed_termo_recusar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing goes through onBackPressed, so it leaves the same way as the back key
                // and sets no result.
                onBackPressed();
            }
        });
    }

    /**
     * The login refresh calls this again, so the request and position are rebuilt on each attempt
     * rather than reused.
     */
    private void aceitarTermo() {
        showProgressWheel();
        // Either the location helper or its current fix may be missing. In that case the request
        // carries a null LatLng instead of failing.
        Location location = Globals.mLocation != null ? Globals.mLocation.getLocationAtual() : null;
        TelemedicinaMkTermoAceiteEntity.Request request = new TelemedicinaMkTermoAceiteEntity.Request(
                location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null);
        mGlobals.mSyncService.postTelemedicinaAceiteTermo(Globals.hashLogin, request, Globals.getTelemedicinaClinicaID(1), new Callback<DefaultResponseEntity>() {
            @Override
            public void success(DefaultResponseEntity entity, Response response) {
                hideProgressWheel();
                // A null body, or any result other than success and token-invalid, reaches the
                // warning. For example, a body with an empty Message shows the http_error string.
                if (entity != null && entity.Result == Globals.RESULT_SUCCESS) {
                    setResult(RESULT_TERMO_ACEITO);
                    finish();
                } else if (entity != null && entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            aceitarTermo();
                        }
                    });
                } else {
                    new ShowWarningMessage(TelemedicinaMKTermoAceiteActivity.this,
                            entity != null && !TextUtils.isEmpty(entity.Message) ? entity.Message : getString(R.string.http_error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(TelemedicinaMKTermoAceiteActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }
}
