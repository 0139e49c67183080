/*
 * Feeds a RecyclerView with ListGeneric rows, showing each label and graying out rows already
 * selected, and switches between the full originalData list and the filterData subset. filter
 * fills filterData and flips useFilter, whose setter redraws everything. getItemCount and
 * onBindViewHolder both read the list that useFilter picks, so positions always refer to the same
 * list. Row clicks go through the OnSelect wrapper that setOnClickItemListener installs, replacing
 * any earlier one.
 */
package br.com.lannevio.util.widget.selectitem.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.lannevio.util.widget.selectitem.GenericItemSelect
import br.com.lannevio.util.widget.selectitem.ListGeneric
import com.saude.mobile.R

class SelectItemAdapter:
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    GenericItemSelect.Adapter<ListGeneric> {

    companion object {
        const val TYPE_LOADING = 0
        const val TYPE_DEFAULT = 1
    }


    /**
     * Its progress bar is made visible once, when the holder is created, and onBindViewHolder
     * binds nothing to it.
     */
    inner class LoadingItemViewHolder(val v: View): RecyclerView.ViewHolder(v) {
        init {
            val bar = v.findViewById<ProgressBar>(R.id.progressBar)
            bar.visibility = View.VISIBLE
        }
    }


    class DefaultItemLocallyView(val v: View): RecyclerView.ViewHolder(v) {
        fun render (
            obj: ListGeneric,
            callback: (ListGeneric) -> Unit) {

            v.findViewById<TextView>(R.id.txtTitle)?.let {
                it.text = obj.label
            }

            v.findViewById<TextView>(R.id.txtTitle)?.let {
                // Already selected items get the lighter gray, the others the darker one.
                val color = if (obj.isAlreadySelected)
                    "#C5C5C5"
                else
                    "#545454"
                it.setTextColor(Color.parseColor(color))
            }

            // The listener is set again on every bind, so a recycled view reports the item it
            // shows now.
            v.setOnClickListener {
                callback(obj)
            }
        }
    }


    interface OnSelect<R> {
        fun onSelected(result: R)
    }

    var useFilter: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: OnSelect<ListGeneric>? = null

    // Matches are stored in filterData; the returned list is always empty
    override fun filter(query: String): java.util.ArrayList<ListGeneric> {
        // An empty query turns the filter off here, but the filtering below still runs: contains
        // of an empty string is true, so filterData becomes every item and useFilter ends true.
        if (query.isEmpty()) {
            useFilter = false
        }
        // Trimmed, case-insensitive substring match; for example the query " Ab " keeps the label
        // "Cabo".
        filterData = originalData.filter {
            it.label.trim().lowercase().contains(query.trim().lowercase())
        } as ArrayList<ListGeneric>
        useFilter = true
        return arrayListOf()
    }

    override fun setOnClickItemListener(callback: (ListGeneric) -> Unit) {
        listener = object : OnSelect<ListGeneric> {
            override fun onSelected(result: ListGeneric) {
                callback(result)
            }
        }
    }

    var data: ArrayList<ListGeneric>? = null
    override fun onCreateViewHolder(p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_LOADING) {
            val v = LayoutInflater.from(p.context).inflate(
                com.solusappv2.R.layout.ly_item_loading_generic,
                p, false)
            return LoadingItemViewHolder(v)
        }
        val v = LayoutInflater.from(p.context).inflate(
            com.solusappv2.R.layout.ly_item_list_generic,
            p, false)
        return DefaultItemLocallyView(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        when(itemViewType) {
            TYPE_DEFAULT -> {
                var obj: List<ListGeneric>?
                obj = if (useFilter){
                    filterData
                }else{
                    originalData
                }
                // The position is in range because getItemCount sized the same list chosen above.
                val item = obj!![position]
                (holder as? DefaultItemLocallyView)?.let { viewHolder ->
                    viewHolder.render(item) {
                        listener?.onSelected(it)
                    }
                }
            }
            else -> {

            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether originalData is empty, not on position, so all rows
        // share one type at a time.
        if (originalData.isEmpty()) {
            return TYPE_LOADING
        }
        return TYPE_DEFAULT
    }

    override fun getItemCount(): Int {
        var obj: List<ListGeneric>?
        obj = if (useFilter){
            filterData
        }else{
            originalData
        }
        return obj!!.size
    }

    override var originalData: ArrayList<ListGeneric> = arrayListOf()
    override var filterData: ArrayList<ListGeneric> = arrayListOf()
}
