/*
 * Shows a client-customized page in a WebView. The action bar is titled with the customized button
 * label and gets an up arrow that closes the screen. The page address also comes from the
 * customization.
 */
package br.com.lannevio.guia.detalhe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import br.com.lannevio.util.CustomizacaoCliente
import com.solusappv2.R

class InconsistenciaWebViewActivity : AppCompatActivity() {
    private var mCustomizacaoCliente: CustomizacaoCliente? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_web_view)

        mCustomizacaoCliente = CustomizacaoCliente(this)

        // Cabeçalho
        val ab = supportActionBar
        if (ab != null) {
            // Falls back to the bundled terms-of-use string when the customization gives no label.
            val textoBotao: CharSequence =
                mCustomizacaoCliente?.txtBotaoTermoUsoInconsistencia ?: this.getString(R.string.termos_de_uso)
            ab.title = textoBotao
            ab.setDisplayHomeAsUpEnabled(true)
        }

        findViewById<WebView>(R.id.simpleWebView)?.settings?.apply {
            builtInZoomControls = false
            loadWithOverviewMode = true
            // These settings are applied before loadUrl, so the first load already runs with
            // JavaScript and multiple-window support.
            javaScriptEnabled = true
            setSupportMultipleWindows(true)
        }

        findViewById<WebView>(R.id.simpleWebView)?.loadUrl(mCustomizacaoCliente?.urlPaginaTermosUsoGeral)
    }

    /**
     * Up navigation simply finishes this activity and reports false.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return false
    }

    companion object {
        @JvmStatic
        fun open(context: Context) {
            context.startActivity(Intent(context, InconsistenciaWebViewActivity::class.java))
        }
    }
}
