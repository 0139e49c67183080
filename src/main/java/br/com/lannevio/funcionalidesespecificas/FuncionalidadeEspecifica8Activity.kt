/*
 * Hosts specific feature 8 inside ContainerFragActivity. The title comes from the client
 * customization. The fragment is chosen from the stored operator code: two operators get fragment
 * classes loaded and instantiated by name. Any other case ends on ServicoIndisponivelFragment.
 */
package br.com.lannevio.funcionalidesespecificas

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica8Activity : ContainerFragActivity() {

    /**
     * Created during construction with this activity as its Context. Both the title lookup and the
     * fragment choice use it.
     */
    private val customizacaoCliente = CustomizacaoCliente(this)

    override fun getActivityTitle(): String = customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_8)

    override fun getFragment(): Fragment {

        val operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.idOperadora)

        // Every branch yields a Fragment. A null operator, an operator without a mapping, and any
        // exception while loading, instantiating or casting the named class all fall back to
        // ServicoIndisponivelFragment.
        val fragment = when {

            operadoraTP == null -> {
                LogHelper.log("FuncEspecifica8", "operadoraTP nulo")
                ServicoIndisponivelFragment()
            }

            else -> try {
                when (operadoraTP) {

                    OperadoraTP.VALE -> Class.forName("br.com.lannevio.vale.funcionalidadesespecificas.psicologiaviva.PsicologiaVivaFrag").newInstance() as Fragment
                    OperadoraTP.CASSI -> Class.forName("br.com.lannevio.cassi.outrosservicosrn.OutrosServicosRNFragment").newInstance() as Fragment
                    else -> ServicoIndisponivelFragment()
                }
            } catch (ex: Exception) {
                LogHelper.log(ex)
                ServicoIndisponivelFragment()
            }
        }

        // The activity's intent extras are set as arguments on whichever fragment was chosen, the
        // fallback included.
        fragment.arguments = intent.extras
        return fragment
    }

}
