/*
 * Gives ContainerFragActivity the title and content fragment for the seventh specific feature.
 * VALE and CASSI get a fragment class that is loaded by name and created through reflection. A
 * null or other operator, or any Exception during lookup or creation, falls back to
 * ServicoIndisponivelFragment. The intent extras become the chosen fragment's arguments.
 */
package br.com.lannevio.funcionalidesespecificas

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica7Activity : ContainerFragActivity() {
    /**
     * Unlike the sixth feature's activity, this builds CustomizacaoCliente eagerly, passing the
     * activity while it is still being constructed, before onCreate.
     */
    private val customizacaoCliente = CustomizacaoCliente(this)

    override fun getActivityTitle(): String {
        return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_7)
    }

    override fun getFragment(): Fragment {
        val operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.idOperadora)

        val fragment: Fragment = if (operadoraTP == null) {
            LogHelper.log("FuncEspecifica5", "operadoraTP nulo")
            ServicoIndisponivelFragment()
        } else {
            try {
                when (operadoraTP) {
                    OperadoraTP.VALE -> {
                        val psicologiaVivaFrag = Class.forName("br.com.lannevio.vale.funcionalidadesespecificas.psicologiaviva.PsicologiaVivaFrag")

                        // newInstance needs an accessible no-argument constructor. Without one it
                        // throws an Exception, which the catch below turns into the fallback
                        // fragment.
                        psicologiaVivaFrag.newInstance() as Fragment
                    }

                    OperadoraTP.CASSI -> {
                        val saudeLinhaTelemedicinaFrag = Class.forName("br.com.lannevio.cassi.funcionalidadeespecifica.SaudeLinhaTelemedicinaFragment")

                        saudeLinhaTelemedicinaFrag.newInstance() as Fragment
                    }

                    else -> ServicoIndisponivelFragment()
                }
            } catch (e: Exception) {
                LogHelper.log(e)
                ServicoIndisponivelFragment()
            }
        }

        fragment.arguments = intent.extras

        return fragment
    }
}
