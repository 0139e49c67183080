/*
 * A RecyclerView adapter that shows a count header at the first row and one card per item after
 * it. Each card shows the item's "bloqueado" Prestador, plus its "substituto" Prestador when that
 * is present. Because getItemViewType returns the position itself, onCreateViewHolder can read the
 * item for that row and pick the layout with or without a substitute; ViewHolder.bindView then
 * makes the same choice when filling the views. Tapping a card's frame passes the matching
 * Prestador to predicate.
 */
package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.guia.descredenciados.repository.to.Descredenciados
import br.com.lannevio.guia.descredenciados.repository.to.Prestador
import br.com.lannevio.util.CustomizacaoCliente

import com.solusappv2.R

import java.text.MessageFormat
import java.text.SimpleDateFormat

/**
 * The predicate is called with the tapped Prestador, which may be null. A null items list produces
 * no rows at all, not even the header.
 */
class Adapter(
    var context: Context,
    var predicate: (Prestador?) -> Unit,
    var items: List<Descredenciados.Sumario.DescredenciadoSubstituto>? = null) : RecyclerView.Adapter<Adapter.ViewHolder>() {
    /**
     * Set once in init from the constructor's context. Its fontColorTheme colours every "detalhes"
     * label.
     */
    private var customizacaoCliente: CustomizacaoCliente? = null

    init {
        customizacaoCliente = CustomizacaoCliente(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Position 0 is the result count header; the rest map to items[viewType - 1]
        if (viewType == 0) {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.ly_item_simple, null)
            )
        }
        // The view type equals the adapter position, so viewType 3 reads items[2]. Types above 0
        // exist only when items is non-null, so the safe call here never yields null for that
        // reason.
        if (items?.get(viewType - 1)?.substituto == null) {
            return ViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.ly_item_descredenciados_resultado_sem_substituto, null)
            )
        }
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.ly_item_descredenciados_resultado_com_substituto, null)
        )
    }

    /**
     * For example, 3 items give 4 rows (header plus 3). An empty list still gives 1 row, a header
     * reading 0.
     */
    override fun getItemCount(): Int = if (items == null) 0 else (items!!.size + 1)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindView(items, position)
    }

    /**
     * Every position gets its own view type, so a holder is only reused for the same position.
     * onCreateViewHolder depends on this to choose the layout from the item.
     */
    override fun getItemViewType(position: Int): Int = position

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Position 0 goes to the header overload with the list size. Any other position binds
         * items[position - 1].
         */
        fun bindView(items: List<Descredenciados.Sumario.DescredenciadoSubstituto>?, position: Int) {
            if (position == 0) {
                bindView(items?.size)
            } else {
                bindView(items?.get(position - 1))
            }
        }

        /**
         * Formats the count into the x_resultados_encontrados pattern, using 0 when the count is
         * null. It then sets left and top margins from dpValue(20) and dpValue(15), with right and
         * bottom at 0.
         */
        private fun bindView(quantidade: Int?) {
            itemView.findViewById<TextView>(R.id.txvwText).text = MessageFormat.format(
                context.getString(R.string.x_resultados_encontrados), quantidade ?: 0
            )
            // This cast requires txvwText's parent in ly_item_simple to be a LinearLayout;
            // otherwise it throws ClassCastException.
            val params = itemView.findViewById<TextView>(R.id.txvwText).layoutParams as LinearLayout.LayoutParams

            params.setMargins(dpValue(20, context), dpValue(15, context), 0, 0)

            itemView.findViewById<TextView>(R.id.txvwText).layoutParams = params
        }

        private fun bindView(item: Descredenciados.Sumario.DescredenciadoSubstituto?) {
            // This repeats the null-substituto test from onCreateViewHolder, so the IDs looked up
            // below exist in the layout that was inflated for this row.
            if (item?.substituto == null) {
                bindViewWithOutSubstituto(item)
            } else {
                bindViewWithSubstituto(item)
            }
        }

        private fun bindViewWithOutSubstituto(item: Descredenciados.Sumario.DescredenciadoSubstituto?) {
            itemView.findViewById<TextView>(R.id.txvwNome).text = item?.bloqueado?.nome
            itemView.findViewById<TextView>(R.id.txvwEspecialidade).text = item?.bloqueado?.descricaoEspecialidade
            // The number is appended after ", " only when it is non-blank. For example, numero
            // "12" gives "<endereco>, 12", while numero "  " adds nothing.
            itemView.findViewById<TextView>(R.id.txvwEndereco).text = item?.bloqueado?.endereco + if (item?.bloqueado?.numero?.trim().isNullOrEmpty()) "" else ", " + item?.bloqueado?.numero

            itemView.findViewById<TextView>(R.id.txvwBairro).text = item?.bloqueado?.bairro
            itemView.findViewById<TextView>(R.id.txvwCEP).text = item?.bloqueado?.cep
            // The secondary phone follows " / " only when it is non-blank after trimming.
            itemView.findViewById<TextView>(R.id.txvwTelefone).text = item?.bloqueado?.telefonePrimario + if (item?.bloqueado?.telefoneSecundario?.trim().isNullOrEmpty()) "" else " / " + item?.bloqueado?.telefoneSecundario

            // A null date shows an empty string; otherwise it is formatted as day/month/year, for
            // example 05/03/2021.
            itemView.findViewById<TextView>(R.id.txvwDataSaida).text = if (item?.bloqueado?.dataBloqueio == null) "" else SimpleDateFormat("dd/MM/yyyy").format(item?.bloqueado?.dataBloqueio)

            // Uses the customer theme colour when CustomizacaoCliente provides one, else
            // R.color.azul.
            itemView.findViewById<TextView>(R.id.txvwDetalhes).setTextColor(customizacaoCliente?.fontColorTheme ?: context.resources.getColor(R.color.azul))
            itemView.findViewById<LinearLayout>(R.id.lnltFrame).setOnClickListener { predicate(item?.bloqueado) }
        }

        /**
         * Fills the blocked provider's block with Descredenciado-prefixed IDs, then the
         * substitute's block. Each block has its own click target.
         */
        private fun bindViewWithSubstituto(item: Descredenciados.Sumario.DescredenciadoSubstituto?) {
            itemView.findViewById<TextView>(R.id.txvwDescredenciadoNome).text = item?.bloqueado?.nome
            itemView.findViewById<TextView>(R.id.txvwDescredenciadoEspecialidade).text = item?.bloqueado?.descricaoEspecialidade
            itemView.findViewById<TextView>(R.id.txvwDescredenciadoEndereco).text = item?.bloqueado?.endereco + if (item?.bloqueado?.numero?.trim().isNullOrEmpty()) "" else ", " + item?.bloqueado?.numero

            itemView.findViewById<TextView>(R.id.txvwDescredenciadoBairro).text = item?.bloqueado?.bairro
            itemView.findViewById<TextView>(R.id.txvwDescredenciadoCEP).text = item?.bloqueado?.cep
            itemView.findViewById<TextView>(R.id.txvwDescredenciadoTelefone).text = item?.bloqueado?.telefonePrimario + if (item?.bloqueado?.telefoneSecundario?.trim().isNullOrEmpty()) "" else " / " + item?.bloqueado?.telefoneSecundario

            itemView.findViewById<TextView>(R.id.txvwDescredenciadoDataSaida).text = if (item?.bloqueado?.dataBloqueio == null) "" else SimpleDateFormat("dd/MM/yyyy").format(item?.bloqueado?.dataBloqueio)

            itemView.findViewById<TextView>(R.id.txvwDescredenciadoDetalhes).setTextColor(customizacaoCliente?.fontColorTheme ?: context.resources.getColor(R.color.azul))
            itemView.findViewById<LinearLayout>(R.id.lnltDescredenciadosFrame).setOnClickListener { predicate(item?.bloqueado) }

            itemView.findViewById<TextView>(R.id.txvwSubstitutoNome).text = item?.substituto?.nome
            itemView.findViewById<TextView>(R.id.txvwSubstitutoEspecialidade).text = item?.substituto?.descricaoEspecialidade
            itemView.findViewById<TextView>(R.id.txvwSubstitutoEndereco).text = item?.substituto?.endereco + if (item?.substituto?.numero?.trim().isNullOrEmpty()) "" else ", " + item?.substituto?.numero

            itemView.findViewById<TextView>(R.id.txvwSubstitutoBairro).text = item?.substituto?.bairro
            itemView.findViewById<TextView>(R.id.txvwSubstitutoCEP).text = item?.substituto?.cep
            itemView.findViewById<TextView>(R.id.txvwSubstitutoTelefone).text = item?.substituto?.telefonePrimario + if (item?.substituto?.telefoneSecundario?.trim().isNullOrEmpty()) "" else " / " + item?.substituto?.telefoneSecundario

            // The substitute's date field shows dataInicio, unlike the blocked side, which shows
            // dataBloqueio.
            itemView.findViewById<TextView>(R.id.txvwSubstitutoDataSaida).text = if (item?.substituto?.dataInicio == null) "" else SimpleDateFormat("dd/MM/yyyy").format(item?.substituto?.dataInicio)

            itemView.findViewById<TextView>(R.id.txvwSubstitutoDetalhes).setTextColor(customizacaoCliente?.fontColorTheme ?: context.resources.getColor(R.color.azul))
            // Tapping the substitute frame hands the substitute, not the blocked provider, to
            // predicate.
            itemView.findViewById<LinearLayout>(R.id.lnltSubstitutoFrame).setOnClickListener { predicate(item?.substituto) }
        }
    }
}
