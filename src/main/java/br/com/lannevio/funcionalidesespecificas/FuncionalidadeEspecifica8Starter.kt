/*
 * Chooses the activity that opens specific feature 8. One operator gets a class loaded by name.
 * Every other value, null included, gets FuncionalidadeEspecifica8Activity.
 */
package br.com.lannevio.funcionalidesespecificas

import android.content.Context

import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente

class FuncionalidadeEspecifica8Starter : FuncionalidadeTP.FuncionalidadeStarter {
    override fun escolheActivityInicial(context: Context): Class<*> {

        val operadora = OperadoraTP.parseByCodigo(CustomizacaoCliente(context).idOperadora)

        return when (operadora) {

            OperadoraTP.CLINIPAM -> {
                // Nothing catches here, so a missing class propagates ClassNotFoundException to
                // the caller.
                Class.forName("com.saude.mobile2.clinipam.funcionalidadeextra.qualidadedevida.EspecificaWebView8")
            }

            else -> {
                FuncionalidadeEspecifica8Activity::class.java
            }

        }

    }

}
