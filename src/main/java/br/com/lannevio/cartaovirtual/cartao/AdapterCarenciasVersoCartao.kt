package br.com.lannevio.cartaovirtual.cartao

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solusappv2.R

/**
 * Classe responsável pela criação do adaptador que controlará a montagem do layout das carências
 * no verso do card do cartão virtual dentro da lista.
 *
 * @param listMap map contendo as carências a ser exibidas no card
 */
class AdapterCarenciasVersoCartao(private val listMap: Map<String, Any?>) : RecyclerView.Adapter<AdapterCarenciasVersoCartao.CarenciasViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarenciasViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ly_cartao_virtual_carencias, parent, false)

        return CarenciasViewHolder(view)
    }

    override fun getItemCount(): Int {
        val qtd: Int = listMap.size
        // The map holds two keys per row, "TIPO_SERVICO_n" and "CARENCIA_n", so the row count is
        // half the map size. For example, 6 entries give 3 rows; an odd extra key is dropped by
        // the integer division.
        return qtd / 2
    }

    override fun onBindViewHolder(holder: CarenciasViewHolder, position: Int) {
        // A key that is missing or holds a non-String value shows an empty text instead of failing
        // the cast.
        holder.tipoServico.text = listMap["${TAG_TIPO_SERVICO}_$position"] as? String ?: ""
        holder.carencia.text = listMap["${TAG_CARENCIA}_$position"] as? String ?: ""
    }

    /**
     * Classe para conter a referência às views do layout ly_cartao_virtual_carencias do
     * recyclerview criado para montar as carências no verso do cartão virtual.
     */
    inner class CarenciasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These ids come from com.saude.mobile.R, while the layout is inflated from
         * com.solusappv2.R; both must resolve to the same views.
         */
        internal val tipoServico: TextView = itemView.findViewById(com.saude.mobile.R.id.tipoServico)
        internal val carencia: TextView = itemView.findViewById(com.saude.mobile.R.id.carencia)
    }

    companion object {
        private const val TAG_CARENCIA = "CARENCIA"
        private const val TAG_TIPO_SERVICO = "TIPO_SERVICO"
    }
}
