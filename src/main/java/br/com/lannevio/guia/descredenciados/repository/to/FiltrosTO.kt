/*
 * Holds the search filter selections as a Serializable data object and checks, in a fixed order,
 * that the selections a given filter depends on are set. A missing selection throws
 * IllegalArgumentException whose message is the e_obrigatorio string formatted with that filter's
 * label.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import android.content.Context
import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros
import br.com.lannevio.util.CustomizacaoCliente
import com.solusappv2.R
import java.io.Serializable

data class FiltrosTO(
    var estado: OptionItem? = null,
    var plano : OptionItem? = null,
    var tipoPrestador: OptionItem? = null,
    var especialidade: OptionItem? = null,

    // Pesquisar por nome
    var nomePrestador:String? = null,

    // Pesquisar por código
    var idPrestador:String? = null
    ):Serializable{

    /**
     * Required fields form the chain estado, plano, tipoPrestador, especialidade, and
     * checkingFilter stops the chain just before itself. For example, TipoPrestador requires only
     * estado and plano, while null requires all four.
     */
    fun checkMissingFilters(context: Context, customizacaoCliente: CustomizacaoCliente, checkingFilter: DescredenciadosFiltros? = null){
        when(checkingFilter){
            // Estado comes first in the chain and NomePrestador is outside it, so both return
            // before any check.
            DescredenciadosFiltros.Estado-> return
            DescredenciadosFiltros.NomePrestador-> return
            else-> {}
        }
        when{
            estado == null-> {
                throw IllegalArgumentException(context.getString(R.string.e_obrigatorio).format(DescredenciadosFiltros.Estado.value(context,customizacaoCliente)))
            }
        }
        when(checkingFilter){
            DescredenciadosFiltros.Plano-> return
            else-> {}
        }
        when{
            plano == null-> {
                throw IllegalArgumentException(context.getString(R.string.e_obrigatorio).format(DescredenciadosFiltros.Plano.value(context,customizacaoCliente)))
            }
        }
        when(checkingFilter){
            DescredenciadosFiltros.TipoPrestador-> return
            else-> {}
        }
        when{
            tipoPrestador == null-> {
                throw IllegalArgumentException(context.getString(R.string.e_obrigatorio).format(DescredenciadosFiltros.TipoPrestador.value(context,customizacaoCliente)))
            }
        }
        when(checkingFilter){
            DescredenciadosFiltros.Especialidade-> return
            else-> {}
        }
        when{
            especialidade == null-> {
                // This is reached only when checkingFilter is null or another entry not named
                // above, so all four selections were required.
                throw IllegalArgumentException(context.getString(R.string.e_obrigatorio).format(DescredenciadosFiltros.Especialidade.value(context,customizacaoCliente)))
            }
        }
    }

}
