/*
 * Hosts specific feature 9 inside ContainerFragActivity, with its title taken from the client
 * customization. Only one operator maps to a fragment class loaded by name. Everything else shows
 * ServicoIndisponivelFragment.
 */
package br.com.lannevio.funcionalidesespecificas

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica9Activity : ContainerFragActivity() {

    private val customizacaoCliente = CustomizacaoCliente(this)

    override fun getActivityTitle(): String = customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_9)

    override fun getFragment(): Fragment {

        val operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.idOperadora)

        val fragment = when {

            // A code that does not parse to an operator is logged under its own tag before the
            // fallback.
            operadoraTP == null -> {
                LogHelper.log("FuncEspecifica9", "operadoraTP nulo")
                ServicoIndisponivelFragment()
            }

            else -> try {
                // Reflection or cast failures inside this block are caught below, so the screen
                // degrades to the unavailable fragment instead of crashing.
                when (operadoraTP) {

                    OperadoraTP.CASSI -> Class.forName("br.com.lannevio.cassi.funcionalidadeespecifica.BemCassiFragment").newInstance() as Fragment
                    else -> ServicoIndisponivelFragment()
                }
            } catch (ex: Exception) {
                LogHelper.log(ex)
                ServicoIndisponivelFragment()
            }
        }

        // The intent extras become the chosen fragment's arguments.
        fragment.arguments = intent.extras
        return fragment
    }

}
