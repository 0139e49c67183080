/*
 * Renders every qualification as a checkable row with its icon and label, and keeps the checked
 * ones in items. The rows always come from Qualificacoes.values(), while items holds only the
 * selection and is changed by every bound holder. Assigning a new list to items refreshes all
 * rows. Tapping a row or its checkbox adds or removes that row's entry.
 */
package br.com.lannevio.guia.qualificacoes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solusappv2.R

class QualificacoesAdapter(var context: Context) :
    RecyclerView.Adapter<QualificacoesAdapter.ViewHolder>() {
    /**
     * The listeners add an entry only when contains is false, so each qualification is added by
     * them at most once.
     */
    var items: MutableList<Qualificacoes> = ArrayList<Qualificacoes>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView(item: Qualificacoes) {
            itemView.findViewById<TextView>(R.id.txvwTitle).text=item.toString()

            // A recycled holder still carries the previous item's listener
            itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener(null)
            // The checked state is restored from items while no listener is attached, so binding
            // does not add or remove anything.
            itemView.findViewById<CheckBox>(R.id.checkBox).isChecked=items.contains(item)

            // A row tap changes items first and then the checkbox. The checked listener then fires
            // too, but its contains guard prevents a second add, and removing an absent item
            // changes nothing.
            itemView.setOnClickListener {
                if (!items.contains(item)) {
                    items.add(item)
                    itemView.findViewById<CheckBox>(R.id.checkBox).isChecked=true
                } else {
                    items.remove(item)
                    itemView.findViewById<CheckBox>(R.id.checkBox).isChecked=false
                }
            }

            itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    if (!items.contains(item)) items.add(item)
                } else {
                    items.remove(item)
                }
            }

            // The when has no else branch, so a constant without an entry here would keep the icon
            // of the item this holder showed before.
            when(item){
                Qualificacoes.A -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_a)
                Qualificacoes.N -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_n)
                Qualificacoes.P -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_p)
                Qualificacoes.R -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_r)
                Qualificacoes.E -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_e)
                Qualificacoes.Q -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_q)
                Qualificacoes.G -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_g)
                Qualificacoes.I -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_i)
                Qualificacoes.D -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_d)
                Qualificacoes.M -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_m)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.ly_item_guia_qualificacoes, null)
        )
    }

    override fun getItemCount(): Int {
        // The count covers all enum constants rather than items, so with items empty there are
        // still ten rows.
        return Qualificacoes.values().size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes the enum in declaration order, so position 0 binds A and position 9
        // binds M.
        holder.bindView(Qualificacoes.values()[position])
    }
}
