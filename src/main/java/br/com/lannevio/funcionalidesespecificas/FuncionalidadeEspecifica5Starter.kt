/*
 * Picks the activity class to launch for the fifth specific feature from the operator code held by
 * CustomizacaoCliente. For NOSSA_SAUDE and VALE the class is loaded by its name. If that lookup
 * fails, the failure is logged and rethrown as a RuntimeException. A null operator, or any other
 * operator, falls back to FuncionalidadeEspecifica5Activity.
 */
package br.com.lannevio.funcionalidesespecificas

import android.content.Context

import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica5Starter : FuncionalidadeTP.FuncionalidadeStarter {
    override fun escolheActivityInicial(context: Context): Class<*> {
        val customizacaoCliente = CustomizacaoCliente(context)

        val operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.idOperadora)

        if (operadoraTP != null) {
            when (operadoraTP) {
                OperadoraTP.NOSSA_SAUDE -> {
                    return try {
                        Class.forName("br.com.lannevio.nossasaude.funcionalidadesespecificas.EspecificaWebView5")
                    } catch (e: Throwable) {
                        LogHelper.log(e)
                        throw RuntimeException("Classe não encontrada")
                    }
                }
                OperadoraTP.VALE -> {
                    return try {
                        Class.forName("br.com.lannevio.vale.funcionalidadesespecificas.epharma.FormularioPedidoActivity")
                    } catch (e: Exception) {
                        LogHelper.log(e)
                        throw RuntimeException("Classe não encontrada")
                    }
                }
                else -> {
                }
            }
        }

        return FuncionalidadeEspecifica5Activity::class.java
    }
}
