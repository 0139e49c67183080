/*
 * Lists the chosen items, each with its label and a delete button, in the order held by the itens
 * list passed in. A button press only hands the item to removeListener. The list changes only
 * through addItem and removeItem, which change itens and notify just the affected position.
 */
package br.com.lannevio.util.widget.selectitem.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.lannevio.util.widget.selectitem.ListGeneric
import com.saude.mobile.R

class SelectedItensAdapter(
    private val itens: ArrayList<ListGeneric>,
    private val removeListener: (ListGeneric) -> Unit):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v= LayoutInflater.from(parent.context).inflate(com.solusappv2.R.layout.ly_item_selected,null)
        return SelectedItemViewHolder(v)
    }

    override fun getItemCount(): Int {
        return itens.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listItem = itens[position]
        (holder as SelectedItemViewHolder).render(listItem) { removeListener(it) }
    }

    fun addItem(listItem: ListGeneric) {
        itens.add(listItem)
        // The new item sits at the end, so its position is size - 1; for example, 3 after the list
        // grows from 3 to 4 items.
        notifyItemInserted(itens.size - 1)
    }

    fun removeItem(listItem: ListGeneric) {
        // Matches by valor, and only the first match is removed; first throws
        // NoSuchElementException when no item has that valor.
        itens.first { it.valor == listItem.valor }.let {
            val index = itens.indexOf(it)
            itens.removeAt(index)
            notifyItemRemoved(index)
        }
    }


    class SelectedItemViewHolder(val view: View):
        RecyclerView.ViewHolder(view) {
        fun render(listItem: ListGeneric,
                   removeCallback: (ListGeneric) -> Unit) {

            val textView = view.findViewById<TextView>(R.id.textview_nome)
            textView.text = listItem.label
            val btnExcluir = view.findViewById<ImageButton>(R.id.button_excluir)
            btnExcluir.setOnClickListener {
                removeCallback(listItem)
            }
        }
    }
}
