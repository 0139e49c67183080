package br.com.lannevio.funcionalidesespecificas

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.util.CustomizacaoCliente

/**
 * Specific feature 5 for the operators that have no screen of their own for it (FuncionalidadeEspecifica5Starter
 * opens theirs): the unavailable-service screen.
 */
class FuncionalidadeEspecifica5Activity : ContainerFragActivity() {

    /**
     * Lazy, so it is built on first use after the activity is attached, not during construction.
     */
    private val customizacaoCliente by lazy { CustomizacaoCliente(this) }

    override fun getActivityTitle(): String = customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_5)

    override fun getFragment(): Fragment {
        val fragment = ServicoIndisponivelFragment()
        // The extras pass through to the fragment unchanged.
        fragment.arguments = intent.extras
        return fragment
    }
}
