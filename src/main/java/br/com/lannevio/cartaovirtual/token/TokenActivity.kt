/*
 * Hosts TokenFragment inside ContainerFragActivity and hands it the selected user that came with
 * the launching Intent. open is the entry point. It stores the SelecionarUsuarioTO under
 * PARAM_USUARIO_SELECIONADO, and getFragment reads it back under the same key.
 */
package br.com.lannevio.cartaovirtual.token

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.cartaovirtual.to.SelecionarUsuarioTO
import br.com.lannevio.util.CustomizacaoCliente

import com.solusappv2.R

class TokenActivity : ContainerFragActivity() {

    /**
     * Lazy creation defers construction until first use, when the Activity can serve as its
     * Context.
     */
    private val customizacaoCliente: CustomizacaoCliente by lazy {
        CustomizacaoCliente(this@TokenActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.run {
            setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }

    override fun getActivityTitle(): String {
        return if(customizacaoCliente.isUtilizarTokenCartaoUnimed) {
            getString(R.string.title_token)
        } else {
            getString(R.string.title_qrcode)
        }
    }

    override fun getFragment(): Fragment {
        // If the Intent has no extras or no value under the key, newInstance receives null.
        return TokenFragment.newInstance(intent.extras?.getParcelable(PARAM_USUARIO_SELECIONADO))
    }

    companion object {
        private const val PARAM_USUARIO_SELECIONADO = "usuario_selecionado_param"
        fun open(context: Context, usuarioSelecionado: SelecionarUsuarioTO?) {
            val intent = Intent(context, TokenActivity::class.java)
            intent.putExtra(PARAM_USUARIO_SELECIONADO, usuarioSelecionado)

            context.startActivity(intent)
        }
    }
}
