/*
 * Shows a searchable list of options and returns the chosen one to the calling activity. The
 * fragment builds its presenter from its arguments and asks it to load. The presenter then calls
 * back through the contract View. notifyDataChanged fills the adapter and swaps the progress view
 * for the list, showErro shows a dialog that closes the activity, and finishActivityWithResult
 * returns the selection. Search text from the options menu is forwarded to the presenter's filter,
 * and row taps go to onItemSelected.
 */
package br.com.lannevio.guia.descredenciados.presenter.opcoes

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.FragmentExtended
import br.com.lannevio.guia.descredenciados.repository.to.OptionItem
import br.com.lannevio.util.AlertAndroid

import com.solusappv2.R

import kotlin.properties.Delegates

class DescredenciadosOpcoesFragment : FragmentExtended(), DescredenciadosOpcoesContract.View {

    private var adapter: DescredenciadosOpcoesAdapter? = null
    /**
     * Built at construction but only invoked on a tap, by which time onCreateView has set the
     * lateinit presenter.
     */
    private val onSelectedItem: (OptionItem) -> Unit = {
        presenter.onItemSelected(it)
    }

    private lateinit var presenter: DescredenciadosOpcoesContract.Presenter

    /**
     * Each assignment, even of the same value, shows either the progress view or the list and
     * hides the other. The initial true does not run this block. It calls requireView, so it must
     * be assigned only while the fragment's view exists.
     */
    private var showProgress: Boolean by Delegates.observable(true) { _, _, newValue ->
        if (newValue) {
            requireView().findViewById<View>(R.id.progress).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.progress).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        retainInstance = true
        setHasOptionsMenu(true)
        // The arguments are the host activity's intent extras, so the presenter sees the same keys
        // the activity defines.
        presenter = DescredenciadosOpcoesPresenter(this, arguments)
        return inflater.inflate(R.layout.ly_recycleview_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Forces the progress state explicitly, because the delegate's initial value never reaches
        // the view.
        showProgress = true
        this.adapter = DescredenciadosOpcoesAdapter(context = requireContext(), predicate = onSelectedItem)

        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.layoutManager = LinearLayoutManager(context)
        // Load runs last, so any callback to notifyDataChanged finds the adapter already attached
        // to the list.
        presenter.load()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search2, menu)
        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.search)
        val searchView = searchItem.actionView as SearchView

        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {
                presenter.filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Filters on every keystroke as well as on submit, so the list follows the query
                // as it is typed.
                presenter.filter(newText)
                return true
            }

        })

    }

    override fun notifyDataChanged(items: List<OptionItem>?) {
        // Hiding the progress view here means a null result still reveals the list, which then
        // shows zero rows.
        showProgress = false
        adapter?.items = items
        adapter?.notifyDataSetChanged()
    }

    override fun showErro(text: String) {
        // Confirming the dialog closes the host activity without setting a result.
        AlertAndroid.showConfirmDialogPadrao(activity, text, DialogInterface.OnClickListener { _, _ ->
            activity?.finish()
        })
    }

    override fun finishActivityWithResult(data: Intent) {
        // RESULT_OK is set before finish so the caller receives the intent built by the presenter.
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }
}
