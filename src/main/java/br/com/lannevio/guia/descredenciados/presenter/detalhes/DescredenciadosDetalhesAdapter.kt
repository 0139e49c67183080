/*
 * Shows a list of strings in a RecyclerView, one ly_item_simple row per entry, with the text in
 * txvwText.
 */
package br.com.lannevio.guia.descredenciados.presenter.detalhes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solusappv2.R

class DescredenciadosDetalhesAdapter(var context: Context?, var items:List<String>? = null) : RecyclerView.Adapter<DescredenciadosDetalhesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // With a null parent, the layout params declared on the row's XML root are not applied.
        val itemView = LayoutInflater.from(context).inflate(R.layout.ly_item_simple, null)
        return ViewHolder(itemView)
    }

    /**
     * A null list counts as empty, so no rows appear until the fragment assigns items.
     */
    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // items is a public var that can be replaced at any time; a null list at bind time shows
        // an empty string.
        holder.bindView(items?.elementAt(position) ?: "")
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView(text:String) {
            itemView?.apply {
                findViewById<TextView>(R.id.txvwText)?.text = text
            }
        }
    }

}
