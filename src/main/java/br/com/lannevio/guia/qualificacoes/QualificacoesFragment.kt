/*
 * Shows a list of qualification filters received as a comma-separated string, lets a menu item
 * clear them, and returns what remains to the calling activity in the same string format. The view
 * and adapter are created once and kept while the instance is retained, so the setup in
 * onViewCreated runs only the first time. The search button encodes the adapter's current items
 * and finishes the activity.
 */
package br.com.lannevio.guia.qualificacoes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.lannevio.FragmentExtended
import com.solusappv2.R

class QualificacoesFragment: FragmentExtended() {
    private var instance: View? = null
    private var adapter: QualificacoesAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning the cached view keeps a retained fragment from inflating a second layout and
        // losing the adapter's current items.
        if (instance != null) {
            return instance
        }

        retainInstance = true
        setHasOptionsMenu(true)
        instance = inflater.inflate(R.layout.ly_fragment_descredenciados_filtro, container, false)
        return instance
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This guard keeps the user's edited list instead of reading the original argument again.
        if (adapter != null) return
        val arguments = arguments
        val qualificacoesParam = arguments?.getString("qualificacoes_filtros")
        val qualificacoesStringArray =
            qualificacoesParam?.split(",")?.toMutableList()
        // An empty argument splits to a single empty entry, so removing it leaves an empty list.
        qualificacoesStringArray?.remove("")
        adapter = QualificacoesAdapter(requireContext())
        // Each name is trimmed and matched to an enum constant by name, so "A, B" gives "A" and "
        // B", which map to A and B. A name that matches no constant makes first throw.
        val qualificacoes: MutableList<Qualificacoes> = qualificacoesStringArray?.map { qualificacao ->
            Qualificacoes.values().first {
                it.name == qualificacao.trim()
            }
        }?.toMutableList() ?: mutableListOf()
        adapter!!.items = qualificacoes
        view.findViewById<RecyclerView>(com.saude.mobile.R.id.rcvwContainer)?.adapter =
            adapter
        view.findViewById<RecyclerView>(com.saude.mobile.R.id.rcvwContainer)?.itemAnimator =
            DefaultItemAnimator()
        view.findViewById<RecyclerView>(com.saude.mobile.R.id.rcvwContainer)?.layoutManager =
            LinearLayoutManager(context)

        view.findViewById<Button>(com.saude.mobile.R.id.bttnBuscar)?.setOnClickListener(bttnBuscarOnClick)
    }

    private val bttnBuscarOnClick = View.OnClickListener {
        val intent = Intent()
        val array = adapter?.items?.map { it.name }
        // The list's toString gives "[A, B]", and stripping the brackets leaves "A, B", the format
        // onViewCreated parses.
        intent.putExtra("qualificacoes_filtros", array.toString().removeSurrounding("[", "]"))
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_excluir, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Only the first menu item is handled. Tapping it empties the list, which the search
        // button then returns as an empty string.
        menu.getItem(0)?.setOnMenuItemClickListener {
            adapter?.items = mutableListOf()
            return@setOnMenuItemClickListener true
        }
        super.onPrepareOptionsMenu(menu)
    }
}
