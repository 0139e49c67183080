/*
 * Inflates ly_item_checkin_agil for each row and fills its five text views from the appointment at
 * that position. The holder finds the views once, so binding only sets text. The adapter reads
 * consultas on every bind, so the caller must notify the adapter after changing that list.
 */
package br.com.lannevio.checkinagil

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.consulta.marcadas.ConsultaMarcadaTO

import com.solusappv2.R

/**
 * One row per booked appointment offered for check-in. The list is the caller's, changed in place.
 */
class CheckinAdapterList(
    private val activity: Activity,
    private val consultas: List<ConsultaMarcadaTO>
) : RecyclerView.Adapter<CheckinAdapterList.CheckinViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckinViewHolder =
        CheckinViewHolder(LayoutInflater.from(activity).inflate(R.layout.ly_item_checkin_agil, parent, false))

    override fun getItemCount(): Int = consultas.size

    override fun onBindViewHolder(holder: CheckinViewHolder, position: Int) {
        val consulta = consultas[position]
        // Null parts are dropped before joining: with date D and no time the text is just "D",
        // with no trailing space, and with neither it is empty.
        holder.dataHora.text = listOfNotNull(consulta.data, consulta.hora).joinToString(" ")
        // Null fields become empty text, so a reused row doesn't keep the previous appointment's
        // values.
        holder.prestador.text = consulta.prestador ?: ""
        holder.especialidade.text = consulta.especialidade ?: ""
        holder.local.text = consulta.local ?: ""
        holder.paciente.text = consulta.paciente ?: ""
    }

    class CheckinViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val dataHora: TextView = itemView.findViewById(R.id.textview_data_hora)
        internal val prestador: TextView = itemView.findViewById(R.id.textview_prestador)
        internal val especialidade: TextView = itemView.findViewById(R.id.textview_especialidade)
        internal val local: TextView = itemView.findViewById(R.id.textview_local)
        internal val paciente: TextView = itemView.findViewById(R.id.textview_paciente)
    }
}
