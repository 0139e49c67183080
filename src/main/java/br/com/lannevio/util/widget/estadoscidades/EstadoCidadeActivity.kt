/*
 * Shows a searchable list of states, or of one state's cities, and returns the picked item to the
 * caller as the activity result. The hosting activity passes its intent extras to the fragment,
 * and the argument keys pick the mode. The state key gives the state list; otherwise the screen
 * lists the cities of the state passed under the city key. onCreateView wires the views,
 * onViewCreated starts the query, and the ViewModel's LiveData fills the backing lists. Search
 * text rebuilds a filtered copy behind a new adapter, and tapping a row sets RESULT_OK with that
 * item and finishes.
 */
package br.com.lannevio.util.widget.estadoscidades

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.androidlib.widget.ListBaseAdapter
import br.com.lannevio.util.AnalyticsHelper
import br.com.lannevio.util.widget.ListFragmentBase

import com.solusappv2.R

class EstadoCidadeActivity : ContainerFragActivity() {
    override fun getActivityTitle(): String = getString(R.string.localidade)

    /**
     * Passing the extras unchanged makes the launching intent's keys the fragment's arguments, and
     * those keys choose the mode.
     */
    override fun getFragment(): Fragment =
        EstadoFragment().apply {
            arguments = intent.extras
        }

    class EstadoFragment : ListFragmentBase(), SearchView.OnQueryTextListener,
        MenuItem.OnActionExpandListener {

        /**
         * Set when the arguments hold EstadoTO.PARAM, and it wins over the city key; it drives the
         * adapter, query, filter and click branches. With neither key present the screen takes the
         * city branch with a null state.
         */
        private var isEstado = false
        private var isCidade = false
        private var searchView: SearchView? = null

        /**
         * Full lists as delivered by the ViewModel; the filtered lists below are rebuilt from
         * these on every search change.
         */
        private val dataEstados = mutableListOf<EstadoTO>()
        private var dataEstadosFiltrados = mutableListOf<EstadoTO>()
        private var estado: EstadoTO? = null
        private val dataCidades = mutableListOf<CidadeTO>()
        private var dataCidadesFiltradas = mutableListOf<CidadeTO>()
        /**
         * Kept so onCreateOptionsMenu can reopen the search with this term whenever the menu is
         * built again.
         */
        private var lastSearchTerm: String = ""
        private lateinit var estadosViewModel: EstadosViewModel

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
        ): View {
            init(inflater)

            estadosViewModel = ViewModelProviders.of(this)[EstadosViewModel::class.java]

            AnalyticsHelper(activity).trackScreen("Estado")

            val bundle = arguments

            bundle?.let {
                if (it.containsKey(EstadoTO.PARAM)) isEstado = true
                if (it.containsKey("cidade_to")) {
                    isCidade = true
                    // For the city list, the state whose cities are loaded comes under the city key
                    estado = it.getSerializable("cidade_to") as EstadoTO
                }
            }

            // Bound to the full list; the observers below notify this adapter, and filterLists
            // later swaps in another one over the filtered list.
            val adapter: ListBaseAdapter = when {
                isEstado -> AdapterEstado(requireContext(), dataEstados)
                else -> AdapterCidade(requireContext(), dataCidades)
            }

            // Tied to the view's lifecycle, so updates stop once the view is destroyed; a non-null
            // list is appended and the list view replaces the progress view.
            estadosViewModel.retornoEstados.observe(viewLifecycleOwner) {
                if (it != null) {
                    dataEstados.addAll(it)
                    adapter.notifyDataSetChanged()
                    showListview()
                }
            }

            estadosViewModel.retornoCidades.observe(viewLifecycleOwner) {
                if (it != null) {
                    dataCidades.addAll(it)
                    adapter.notifyDataSetChanged()
                    showListview()
                }
            }

            listView.adapter = adapter

            // The row is read through the adapter now on the list, so after a search the index
            // points into the filtered list, not the full one.
            listView.setOnItemClickListener { adapterView, _, idx, _ ->
                val intent = Intent()

                if (isEstado) {
                    val sTo: EstadoTO = adapterView.adapter.getItem(idx) as EstadoTO
                    intent.putExtra(EstadoTO.PARAM, sTo)
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    requireActivity().finish()
                } else {
                    val sTo: CidadeTO = adapterView.adapter.getItem(idx) as CidadeTO
                    intent.putExtra("cidade_to", sTo)
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    requireActivity().finish()
                }
            }

            setHasOptionsMenu(true)

            return mainView
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // The progress view stays up until an observer delivers a list, empty lists included;
            // a network failure posts an empty list.
            showProgress()

            when {
                isEstado -> estadosViewModel.consultarEstados(requireContext())
                else -> estadosViewModel.consultarCidades(requireContext(), estado)
            }
        }

        override fun refresh() {
        }

        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            super.onCreateOptionsMenu(menu, inflater)

            inflater.inflate(R.menu.menu_search3, menu)

            val searchItem = menu.findItem(R.id.menu_search)
            searchItem?.setOnActionExpandListener(this)

            searchView = searchItem?.actionView as SearchView
            searchView?.queryHint = "Pesquisar"

            // Replaces the search button's icon with the app's drawable; if the id is not found
            // the nullable cast skips the call.
            val v: View? = searchView?.findViewById(R.id.search_button)
            (v as ImageView?)?.setImageResource(R.drawable.icon_nav_search)

            searchView?.setOnQueryTextListener(this)

            if (lastSearchTerm .isNotEmpty()) {
                // Posted so it runs after the menu is in place. The term is copied first because
                // expanding the view may report an empty query that resets lastSearchTerm.
                // setQuery with submit true then runs onQueryTextSubmit and refilters with the
                // saved term.
                Handler().post {
                    val search = "$lastSearchTerm"

                    searchItem?.expandActionView()

                    searchView?.setQuery(search, true)
                    searchView?.clearFocus()
                }
            }
        }

        /**
         * Both a submit and each typed change refilter; returning true marks the query as handled
         * here.
         */
        override fun onQueryTextSubmit(newText: String?): Boolean {
            filterLists(newText)
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            filterLists(newText)
            return true
        }

        /**
         * Clears the term and refilters with the empty default, which restores the full list.
         */
        override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
            lastSearchTerm = ""

            filterLists()

            return true
        }

        override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
            return true
        }

        /**
         * Keeps rows whose name contains the term, ignoring case by uppercasing both sides; for
         * example "pa" keeps "São Paulo" and "Paraná" and drops "Bahia". A null or empty term
         * copies the full list. Each call sets a new adapter on the filtered list, refills the
         * list, then notifies the adapter.
         */
        private fun filterLists(newText: String? = "") {
            lastSearchTerm = newText ?: ""

            when {
                isEstado -> {
                    val adapter = AdapterEstado(requireContext(), dataEstadosFiltrados)
                    listView.adapter = adapter

                    if (lastSearchTerm .isNotEmpty()) {
                        dataEstadosFiltrados.clear()

                        for (item in dataEstados) {
                            if (item.nome.uppercase().contains(lastSearchTerm.uppercase())) {
                                dataEstadosFiltrados.add(item)
                            }
                        }
                    } else {
                        dataEstadosFiltrados.clear()
                        dataEstadosFiltrados.addAll(dataEstados)
                    }
                    adapter.notifyDataSetChanged()
                }

                else -> {
                    val adapter = AdapterCidade(requireContext(), dataCidadesFiltradas)
                    listView.adapter = adapter

                    if (lastSearchTerm .isNotEmpty()) {
                        dataCidadesFiltradas.clear()

                        for (item in dataCidades) {
                            if (item.nome.uppercase().contains(lastSearchTerm.uppercase())) {
                                dataCidadesFiltradas.add(item)
                            }
                        }
                    } else {
                        dataCidadesFiltradas.clear()
                        dataCidadesFiltradas.addAll(dataCidades)
                    }

                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
