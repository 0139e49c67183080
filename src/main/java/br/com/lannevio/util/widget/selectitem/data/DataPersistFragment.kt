/*
 * Keeps a list of ListGeneric items in a fragment whose instance is retained, so the list outlives
 * activity recreation; saveOptions replaces its contents.
 */
package br.com.lannevio.util.widget.selectitem.data

import android.app.Fragment
import android.os.Bundle

import br.com.lannevio.util.widget.selectitem.ListGeneric

import java.util.ArrayList

class DataPersistFragment : Fragment() {

    val storedOptions = ArrayList<ListGeneric>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    fun saveOptions(options: ArrayList<ListGeneric>) {
        storedOptions.clear()
        storedOptions.addAll(options)
    }
}
