/*
 * Lists each DescredenciadosFiltros value as a row with a title and a detail text, in ordinal
 * order, and passes row taps to the predicate it was given. onBindViewHolder records each row's
 * holder in holderMap. setDetailText then uses that map to reach a row by its filter, write its
 * detail and blank the detail of the rows after it.
 */
package br.com.lannevio.guia.descredenciados.presenter.filtros

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros
import br.com.lannevio.util.CustomizacaoCliente
import com.solusappv2.R
import kotlin.properties.Delegates

class DescredenciadosFiltrosAdapter(var context: Context, var predicate: (DescredenciadosFiltros) -> Unit) : RecyclerView.Adapter<DescredenciadosFiltrosAdapter.ViewHolder>(){

    private var customizacaoCliente = CustomizacaoCliente(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.ly_item_title_detail, null)
        return ViewHolder(view)
    }

    /**
     * Maps each filter to the holder most recently bound to it. A filter whose row has not been
     * bound yet has no entry, so setDetailText changes nothing on screen for it.
     */
    private var holderMap = mutableMapOf<DescredenciadosFiltros, ViewHolder>()

    /**
     * Row count equals the number of enum values, and a row's position equals its filter's
     * ordinal.
     */
    override fun getItemCount() = DescredenciadosFiltros.values().size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = DescredenciadosFiltros.values()[position]
        holder.bindView(currentItem)
        holderMap[currentItem] = holder
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * Starts from the TextView's current text. Each assignment writes to the TextView only
         * when the text actually differs.
         */
        var detail by Delegates.observable(itemView.findViewById<TextView>(R.id.txvwDetail)?.text.toString()){ _, _, newValue ->
            if (itemView.findViewById<TextView>(R.id.txvwDetail)?.text != newValue)
                itemView.findViewById<TextView>(R.id.txvwDetail)?.text = newValue
        }

        fun bindView(currentItem: DescredenciadosFiltros){
            // The when covers all five values with no else branch, so each filter takes its title
            // from its own value(context, customizacaoCliente).
            itemView.findViewById<TextView>(R.id.txvwTitle).text = when(currentItem){
                DescredenciadosFiltros.Estado -> DescredenciadosFiltros.Estado.value(context, customizacaoCliente)
                DescredenciadosFiltros.Plano -> DescredenciadosFiltros.Plano.value(context, customizacaoCliente)
                DescredenciadosFiltros.TipoPrestador -> DescredenciadosFiltros.TipoPrestador.value(context, customizacaoCliente)
                DescredenciadosFiltros.Especialidade -> DescredenciadosFiltros.Especialidade.value(context, customizacaoCliente)
                DescredenciadosFiltros.NomePrestador -> DescredenciadosFiltros.NomePrestador.value(context, customizacaoCliente)
            }
            // The detail colour falls back to R.color.azul when customizacaoCliente.fontColorTheme
            // is null.
            itemView.findViewById<TextView>(R.id.txvwDetail)?.setTextColor(customizacaoCliente.fontColorTheme ?: context.resources.getColor(R.color.azul))
            itemView.setOnClickListener {
                predicate(currentItem)
            }
        }
    }

    fun setDetailText(filtro: DescredenciadosFiltros, text: String) {
        holderMap[filtro]?.detail = text
        // Choosing a filter invalidates the choices after it, so their details are blanked here.
        clearFilterBelow(filtro)
    }

    // Clears the detail of the filters following the given one, except the last filter
    private fun clearFilterBelow(filtro: DescredenciadosFiltros) {
        // With five values and filtro at ordinal 0, this clears ordinals 1, 2 and 3. At ordinal 3
        // the test is 5 > 5, which fails, so the row at ordinal 4 keeps its detail.
        if (DescredenciadosFiltros.values().count() > filtro.ordinal + 2){
            val nextFilter = DescredenciadosFiltros.values()[filtro.ordinal + 1]
            holderMap[nextFilter]?.detail = ""
            clearFilterBelow(nextFilter)
        }
    }
}
