/*
 * Adapts a list of EstadoTO to the platform's one-line list rows, each showing the state's nome.
 * getCount and getItem read the list on every call rather than a snapshot.
 */
package br.com.lannevio.util.widget.estadoscidades

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import br.com.lannevio.androidlib.widget.ListBaseAdapter

/**
 * One row per state, showing its name. The list is the caller's, changed in place.
 */
class AdapterEstado(context: Context, private val estados: List<EstadoTO>) : ListBaseAdapter(context) {

    override fun getCount(): Int = estados.size

    override fun getItem(position: Int): Any = estados[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused and only its text1 is rewritten.
        val view = convertView ?: inflater.inflate(android.R.layout.simple_list_item_1, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = estados[position].nome
        return view
    }
}
