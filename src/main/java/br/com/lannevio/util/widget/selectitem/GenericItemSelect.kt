package br.com.lannevio.util.widget.selectitem

/**
 * A list of selectable items that can be filtered by a search term.
 */
interface GenericItemSelect {

    interface Adapter<T> {
        /** Every item, as given. */
        var originalData: ArrayList<T>

        /** The items that matched the last filter. */
        var filterData: ArrayList<T>

        /**
         * Returns the matching items for the given query.
         */
        fun filter(query: String): ArrayList<T>

        fun setOnClickItemListener(callback: (T) -> Unit)
    }
}

/**
 * Gives the adapter its items (callers write setOriginalData, as for a Java setter).
 */
fun <T> GenericItemSelect.Adapter<T>.setOriginalData(data: ArrayList<T>) {
    // Only assigns originalData. filterData keeps whatever it held before.
    originalData = data
}
