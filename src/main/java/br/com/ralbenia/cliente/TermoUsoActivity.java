/*
 * Loads the term into a WebView and waits for an answer. Each answer ends in an EventBus post
 * followed by finish, so listeners learn the outcome without an activity result. Refusal posts at
 * once with no server call. Acceptance waits for the aceite request and stays open on any error.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import br.com.ralbenia.cliente.domain.TermoEventBus;
import br.com.ralbenia.cliente.entity.AceiteEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows the terms of use in extra "termoAceite" (text or HTML). Accepting records the acceptance
 * (Beneficiario/Aceite) and posts TermoEventBus(false); refusing posts TermoEventBus(true), on which
 * MainPortalFragment signs the user out.
 */
public class TermoUsoActivity extends ProgressAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_termo_uso, getString(R.string.tela_termo_titulo));

        // A null extra loads an empty page. With a null base URL, the content has no base to
        // resolve relative links against.
        String termo = getIntent().getStringExtra("termoAceite");
        ((WebView) findViewById(R.id.web_termo)).loadDataWithBaseURL(null, termo == null ? "" : termo, "text/html", "utf-8", null);

        findViewById(R.id.btn_termo_aceitar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAceitar();
            }
        });
        findViewById(R.id.btn_termo_recusar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post happens before finish, so subscribers receive the refusal as this
                // screen closes.
                EventBus.getDefault().post(new TermoEventBus(true));
                finish();
            }
        });
    }

    private void onClickAceitar() {
        showProgressWheel();
        mGlobals.mSyncService.aceite(Globals.hashLogin, new Callback<AceiteEntity>() {
            @Override
            public void success(AceiteEntity entity, Response response) {
                hideProgressWheel();
                // Only success posts and closes. A body with another result shows its Message and
                // keeps the term on screen, and a null body goes to showMessageService with no
                // error.
                if (entity != null && entity.Result == Globals.RESULT_SUCCESS) {
                    EventBus.getDefault().post(new TermoEventBus(false));
                    finish();
                } else if (entity != null) {
                    new ShowWarningMessage(TermoUsoActivity.this, entity.Message);
                } else {
                    mGlobals.showMessageService(TermoUsoActivity.this, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                // The progress is hidden before the service message, and the screen stays open so
                // the user can try again.
                mGlobals.showMessageService(TermoUsoActivity.this, error);
            }
        });
    }
}
