/*
 * Returns the activity class for specific feature 9.
 */
package br.com.lannevio.funcionalidesespecificas

import android.content.Context

import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente

class FuncionalidadeEspecifica9Starter : FuncionalidadeTP.FuncionalidadeStarter {
    override fun escolheActivityInicial(context: Context): Class<*> {
        val operadora = OperadoraTP.parseByCodigo(CustomizacaoCliente(context).idOperadora)

        // This when has only an else branch, so the parsed operator never changes the result,
        // which is always FuncionalidadeEspecifica9Activity.
        return when (operadora) {
            else -> {
                FuncionalidadeEspecifica9Activity::class.java
            }
        }

    }

}
