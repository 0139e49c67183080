/*
 * Adapts a list of CidadeTO to the platform's one-line list rows, each showing the city's nome.
 * getCount and getItem read the list on every call rather than a snapshot.
 */
package br.com.lannevio.util.widget.estadoscidades

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import br.com.lannevio.androidlib.widget.ListBaseAdapter

/**
 * One row per city, showing its name. The list is the caller's, changed in place.
 */
class AdapterCidade(context: Context, private val cidades: List<CidadeTO>) : ListBaseAdapter(context) {

    override fun getCount(): Int = cidades.size

    override fun getItem(position: Int): Any = cidades[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused and only its text1 is rewritten.
        val view = convertView ?: inflater.inflate(android.R.layout.simple_list_item_1, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = cidades[position].nome
        return view
    }
}
