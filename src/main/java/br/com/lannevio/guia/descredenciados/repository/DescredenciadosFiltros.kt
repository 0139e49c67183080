/*
 * Gives each filter of the descredenciados search a display label: the client's custom title from
 * CustomizacaoCliente when one is set, otherwise the string resource stored in res.
 */
package br.com.lannevio.guia.descredenciados.repository

import android.content.Context
import br.com.lannevio.util.CustomizacaoCliente
import com.solusappv2.R

enum class DescredenciadosFiltros(val res: Int) {
    Estado(R.string.estado), Plano(R.string.plano), TipoPrestador(R.string.tipo_de_prestador), Especialidade(R.string.especialidades), NomePrestador(R.string.nome_prestador);

    fun value(context: Context, customizacaoCliente: CustomizacaoCliente): String {
        return when (this) {
            // Only a null client title triggers the fallback to the resource; Estado reads
            // tituloRegiao, so its custom label comes from the region title.
            Estado -> customizacaoCliente.tituloRegiao ?: context.getString(res)
            Plano -> customizacaoCliente.tituloPlano ?: context.getString(res)
            TipoPrestador -> customizacaoCliente.tituloTipoPrestador ?: context.getString(res)
            Especialidade -> customizacaoCliente.tituloEspecialidade ?: context.getString(res)
            NomePrestador -> customizacaoCliente.tituloNome ?: context.getString(res)
        }
    }
}
