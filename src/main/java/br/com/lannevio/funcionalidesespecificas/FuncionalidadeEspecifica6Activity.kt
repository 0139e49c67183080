/*
 * Gives ContainerFragActivity the title and content fragment for the sixth specific feature. The
 * operator code picks a fragment class by name for VALE, CLINIPAM, CASSI or FIAT, and newInstance
 * creates it. A null operator, any other operator, or a failure while loading yields
 * ServicoIndisponivelFragment. The chosen fragment then receives the intent extras.
 */
package br.com.lannevio.funcionalidesespecificas

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica6Activity : ContainerFragActivity() {
    /**
     * Lazy, so CustomizacaoCliente is created on first access and not while the activity object is
     * being constructed.
     */
    private val customizacaoCliente by lazy { CustomizacaoCliente(this) }

    override fun getActivityTitle(): String {
        return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_6)
    }

    override fun getFragment(): Fragment {
        val fragment: Fragment
        val operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.idOperadora)

        fragment = if (operadoraTP == null) {
            LogHelper.log("FuncEspecifica6", "operadoraTP nulo")
            ServicoIndisponivelFragment()
        } else {
            try {
                when (operadoraTP) {
                    OperadoraTP.VALE -> {
                        val frag = Class.forName("br.com.lannevio.vale.funcionalidadesespecificas.listagematestadosmedicos.listagem.view.ListagemAtestadosMedicosFragment")

                        frag.newInstance() as Fragment
                    }

                    OperadoraTP.CLINIPAM -> {
                        val frag = Class.forName("com.saude.mobile2.clinipam.funcionalidadeextra.resultadoexame.listagem.ResultadoExamesFragment")

                        frag.newInstance() as Fragment
                    }

                    OperadoraTP.CASSI -> {
                        val cassiFrag = Class.forName("br.com.lannevio.cassi.funcionalidadeespecifica.BemCassiFragment")

                        cassiFrag.newInstance() as Fragment
                    }

                    OperadoraTP.FIAT -> {
                        val fiatFrag = Class.forName("br.com.lannevio.fiat.FuncionalidadeContatoDois")

                        fiatFrag.newInstance() as Fragment
                    }

                    else -> ServicoIndisponivelFragment()
                }
            } catch (e: Exception) {
                // Catches any Exception from Class.forName, newInstance or the cast to Fragment,
                // for example a missing class or a class that is not a Fragment. Errors are not
                // caught here.
                LogHelper.log(e)
                ServicoIndisponivelFragment()
            }
        }
        
        // Every branch reaches this line, so the fallback fragment also gets the launching
        // intent's extras. Null extras leave the arguments null.
        fragment.arguments = intent.extras

        return fragment
    }
}
