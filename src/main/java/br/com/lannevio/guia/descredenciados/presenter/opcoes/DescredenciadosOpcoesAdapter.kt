/*
 * Shows a list of options, each row showing a title and a description, and reports a tapped row
 * back through the predicate callback. The caller sets items and then calls notifyDataSetChanged.
 * getItemCount reads a null list as zero rows, and each bind reads items again at that position.
 */
package br.com.lannevio.guia.descredenciados.presenter.opcoes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.guia.descredenciados.repository.to.OptionItem

import com.solusappv2.R

/**
 * predicate runs on each tap with the row's item; items may be swapped later through the public
 * property.
 */
class DescredenciadosOpcoesAdapter(var context: Context, var items: List<OptionItem?>? = null, var predicate: (OptionItem) -> Unit)
    : RecyclerView.Adapter<DescredenciadosOpcoesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DescredenciadosOpcoesAdapter.ViewHolder =
        LayoutInflater.from(context)
            .inflate(R.layout.ly_item_title_detail, null)
            .let { ViewHolder(it) }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: DescredenciadosOpcoesAdapter.ViewHolder, position: Int) {
        items?.let {
            // A null entry in items makes this cast throw, so the list should hold no nulls.
            holder.bindView(it[position] as OptionItem)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView(item: OptionItem) {
            itemView.findViewById<TextView>(R.id.txvwTitle).text = item.title?.trim()
            // Visibility is tested on the untrimmed text, so a whitespace-only title is set to
            // empty text but stays visible.
            itemView.findViewById<TextView>(R.id.txvwTitle).visibility = if (item.title?.isNotEmpty() == true) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.txvwDetail).text = item.description?.trim()
            itemView.findViewById<TextView>(R.id.txvwDetail).visibility = if (item.description?.isNotEmpty() == true) View.VISIBLE else View.GONE
            // The listener is set again on each bind so a recycled holder reports the item it now
            // shows, not an earlier one.
            itemView.setOnClickListener {
                predicate(item)
            }
        }
    }
}
