/*
 * Picks the activity class that opens specific feature 7 from the operator code stored in the
 * client customization. Two operators get classes loaded by name at runtime. Every other operator,
 * including a null result from parseByCodigo, gets FuncionalidadeEspecifica7Activity.
 */
package br.com.lannevio.funcionalidesespecificas

import android.content.Context

import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica7Starter : FuncionalidadeTP.FuncionalidadeStarter {
    override fun escolheActivityInicial(context: Context): Class<*> {

        val operadora = OperadoraTP.parseByCodigo(CustomizacaoCliente(context).idOperadora)

        return when (operadora) {

            OperadoraTP.CLINIPAM -> {
                // This load is not wrapped, so if the class is absent, a ClassNotFoundException
                // reaches the caller.
                Class.forName("com.saude.mobile2.clinipam.funcionalidadeextra.falecomagente.FaleComAGenteActivity")
            }
            OperadoraTP.NOSSA_SAUDE -> {
                try {
                    Class.forName("br.com.lannevio.nossasaude.funcionalidadesespecificas.EspecificaWebView7")
                } catch (t: Throwable) {
                    // Any load failure is logged first, and the caller then sees only a
                    // RuntimeException with a fixed message.
                    LogHelper.log(t)
                    throw RuntimeException("Classe não encontrada")
                }
            }
            else -> {
                FuncionalidadeEspecifica7Activity::class.java
            }
        }
    }

}
