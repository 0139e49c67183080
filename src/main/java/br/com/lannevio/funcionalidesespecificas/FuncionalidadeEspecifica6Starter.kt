/*
 * Chooses the activity class for the sixth specific feature from the operator code. NOSSA_SAUDE
 * gets a class loaded by its name, and any Throwable is logged and rethrown as a RuntimeException.
 * Every other case, including an operator code that does not parse, returns
 * FuncionalidadeEspecifica6Activity, which then picks its own fragment for each operator.
 */
package br.com.lannevio.funcionalidesespecificas

import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

import android.content.Context

class FuncionalidadeEspecifica6Starter : FuncionalidadeTP.FuncionalidadeStarter {
    override fun escolheActivityInicial(context: Context): Class<*> {
        val customizacaoCliente = CustomizacaoCliente(context)

        val operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.idOperadora)

        if (operadoraTP != null) {
            when (operadoraTP) {
                OperadoraTP.NOSSA_SAUDE -> {
                    return try {
                        Class.forName("br.com.lannevio.nossasaude.funcionalidadesespecificas.EspecificaWebView6")
                    } catch (e: Throwable) {
                        LogHelper.log(e)
                        throw RuntimeException("Classe não encontrada")
                    }
                }
                else -> {
                }
            }
        }

        return FuncionalidadeEspecifica6Activity::class.java
    }
}
