/*
 * Opens a page in a WebView with JavaScript and DOM storage turned on. The URL comes from
 * extra_url or, when that is empty, from the server through the service in servico_id. Progress
 * shows while the server is asked and while a page loads, and it is hidden when the page finishes
 * or no URL comes back. Back walks the page history before leaving the screen.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IURLExternaCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

/**
 * Opens a page inside the app under a title: extra_url and extra_titulo when given; otherwise the
 * URL is asked to the server for the service in servico_id and the title is the service's name.
 */
public class WebViewActivity extends ProgressAppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is 0 when the extra is missing; it still feeds the analytics title, the fallback
        // title and the server request.
        int servicoId = getIntent().getIntExtra("servico_id", 0);
        setContentView(R.layout.activity_web_view, Globals.getServicoUrlTituloAnalytics(mGlobals, servicoId));

        String titulo = getIntent().getStringExtra("extra_titulo");
        ((TextView) findViewById(R.id.txt_web_titulo)).setText(TextUtils.isEmpty(titulo) ? Globals.getDescricaoServico(mGlobals, servicoId) : titulo);

        mWebView = (WebView) findViewById(R.id.web_view_servico);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This pairs with the showProgress in carregaUrl and runs for every finished page,
                // including ones reached by links.
                hideProgress();
            }
        });

        String url = getIntent().getStringExtra("extra_url");
        if (!TextUtils.isEmpty(url)) {
            carregaUrl(url);
        } else {
            showProgress();
            // The service id is sent as text, so 2004 becomes "2004".
            mGlobals.loadURLExterna(String.valueOf(servicoId), new IURLExternaCaller() {
                @Override
                public void onURLExterna(String url, String fileName, String mensagem) {
                    hideProgress();
                    // A null url means the server gave none; its message is shown and the page
                    // stays blank.
                    if (url != null) {
                        carregaUrl(url);
                    } else {
                        new ShowWarningMessage(WebViewActivity.this, mensagem);
                    }
                }
            });
        }
    }

    private void carregaUrl(String url) {
        showProgress();
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Pages opened inside the WebView are undone one at a time; only at the first page does
        // back leave the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            onBackPressed(true);
        }
    }
}
