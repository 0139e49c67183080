package br.com.ralbenia.cliente;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;

/**
 * Sala de vídeo da telemedicina: a página da sala (extra salaUrl) aberta num WebView. As saídas
 * que a página pede chegam como os deep links abaixo, que o app envia ao servidor ao pedir o
 * atendimento: NPS (atendimento finalizado), DASHBOARD (cancelado) e VOLTAR_FILA (de volta à fila).
 */
public class TelemedicinaChamadaActivity extends ProgressAppCompatActivity {

    /**
     * Matched with startsWith in abreDeepLink, so a query string after these prefixes still
     * matches. The scheme comes from BuildConfig, so changing it changes what the page must send.
     */
    public static final String DEEPLINK_DASHBOARD = BuildConfig.DEEP_LINK_SCHEME + "://telemedicina/dashboard";
    public static final String DEEPLINK_NPS = BuildConfig.DEEP_LINK_SCHEME + "://telemedicina/nps";
    public static final String DEEPLINK_VOLTAR_FILA = BuildConfig.DEEP_LINK_SCHEME + "://telemedicina/voltar-fila";

    /* Códigos de resultado lidos por TelemedicinaAtendimentoFragment */
    private static final int RESULT_VOLTAR_FILA = 3;
    private static final int RESULT_SAIU_DA_SALA = 5;

    private WebView mWebView;
    private long mAppointmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telemedicina_chamada, getString(R.string.telemed_chamada_analytics));
        // Keeps the screen on for the whole call, which can run with no touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Defaults to 0 when the extra is missing, and that 0 then goes to the rating screen as
        // id_avaliacao.
        mAppointmentId = getIntent().getLongExtra("appointmentId", 0);
        mGlobals.postTelemedicinaLogAcessoChamada(this, getIntent().getStringExtra("callId"));

        mWebView = findViewById(R.id.web_view_chamada);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Media may start without a user gesture, so the call's audio and video can play as soon
        // as the page loads.
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Câmera e microfone já foram liberados ao app no teste de conexão; só a página da sala os recebe.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                String salaUrl = getIntent().getStringExtra("salaUrl");
                Uri sala = salaUrl != null ? Uri.parse(salaUrl) : null;
                Uri origem = request.getOrigin();
                if (sala != null && origem != null && sala.getScheme() != null && sala.getHost() != null
                        && sala.getScheme().equalsIgnoreCase(origem.getScheme())
                        && sala.getHost().equalsIgnoreCase(origem.getHost())
                        && sala.getPort() == origem.getPort()) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });
        // Returning true for a deep link keeps the WebView from trying to load it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return abreDeepLink(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }
        });

        // Shown until the first onPageFinished. Every later page finish calls hideProgress again.
        showProgress();
        mWebView.loadUrl(getIntent().getStringExtra("salaUrl"));
    }

    /**
     * Trata as saídas pedidas pela página; qualquer outro endereço segue no WebView.
     */
    private boolean abreDeepLink(String url) {
        // NPS replaces this screen with the rating for this appointment. The call screen finishes,
        // so back does not return to it.
        if (url.startsWith(DEEPLINK_NPS)) {
            Intent intent = new Intent(this, NpsAvaliacaoActivity.class);
            intent.putExtra("telemedicina", true);
            intent.putExtra("id_avaliacao", mAppointmentId);
            startActivity(intent);
            finish();
        } else if (url.startsWith(DEEPLINK_DASHBOARD)) {
            // Cancelled care restarts the task at MainActivity instead of returning to the waiting
            // screen.
            newTask(true, this, MainActivity.class);
        } else if (url.startsWith(DEEPLINK_VOLTAR_FILA)) {
            setResult(RESULT_VOLTAR_FILA);
            finish();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Sair da sala pelo voltar não encerra o atendimento: a tela de espera oferece reconectar.
     */
    @Override
    public void onBackPressed() {
        // Result 5 lets the caller tell leaving by back from the page's return to the queue (3).
        setResult(RESULT_SAIU_DA_SALA);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the page and its call stop together with the screen.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
