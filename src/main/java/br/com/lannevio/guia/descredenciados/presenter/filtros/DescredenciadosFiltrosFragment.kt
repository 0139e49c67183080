/*
 * Shows the filter list and hands user actions to DescredenciadosFiltrosPresenter, while
 * implementing the view contract the presenter calls back into. A tap on NomePrestador opens
 * NomeActivity for a result, and any other filter goes to the presenter together with an intent
 * for DescredenciadosOpcoesActivity. Every activity result is passed to presenter.adicionarFiltro.
 * setSelectedFilterText forwards to the adapter, which writes that row's detail and blanks the
 * rows below it.
 */
package br.com.lannevio.guia.descredenciados.presenter.filtros

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.lannevio.FragmentExtended
import br.com.lannevio.guia.NomeActivity
import br.com.lannevio.guia.descredenciados.presenter.opcoes.DescredenciadosOpcoesActivity
import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros
import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.widget.SemConexaoDialog
import com.solusappv2.R

class DescredenciadosFiltrosFragment : FragmentExtended(), DescredenciadosFiltrosContract.View {

    private var instance: View? = null
    private lateinit var presenter: DescredenciadosFiltrosContract.Presenter
    private var adapter: DescredenciadosFiltrosAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view and the presenter are built only once and, with retainInstance, reused
        // later, so a returning fragment shows the same view with its rows already filled in.
        if (instance != null) return instance
        instance = inflater.inflate(R.layout.ly_fragment_descredenciados_filtro, container, false)
        retainInstance = true
        presenter = DescredenciadosFiltrosPresenter(this, CustomizacaoCliente(context))
        return instance
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops a second adapter from being attached when onViewCreated runs again for the cached
        // view, which keeps the first adapter's holderMap in use.
        if (adapter != null) return
        adapter = DescredenciadosFiltrosAdapter(context!!, onSelectedItem)
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<Button>(R.id.bttnBuscar)?.setOnClickListener(bttnBuscarOnClick)
    }

    private val onSelectedItem: (DescredenciadosFiltros) -> Unit = {
        if (it == DescredenciadosFiltros.NomePrestador) {
            // The NomePrestador ordinal serves as the request code, so onActivityResult gives the
            // presenter a code that matches this filter. The "nome" extra starts empty.
            val intent = Intent(context!!, NomeActivity::class.java)
            val bundle = Bundle()
            bundle.putString("nome", "")
            intent.putExtras(bundle)
            callActivityForResult(intent, DescredenciadosFiltros.NomePrestador.ordinal)
        } else {
            // Every filter except NomePrestador is handled by the presenter, which receives the
            // context and an intent aimed at DescredenciadosOpcoesActivity.
            presenter.onItemSelected(it, context = context!!, intent = Intent(context, DescredenciadosOpcoesActivity::class.java))
        }
    }

    private val bttnBuscarOnClick: (View) -> Unit = {
        presenter.buscarDescredenciados(activity)
    }

    override fun callActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun callActivityForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, cancelled ones included, is passed on with resultCode and data unchecked
        // here.
        presenter.adicionarFiltro(requestCode, resultCode, data)
    }

    override fun showErrorMessage(missingFilter: String) {
        AlertAndroid.showConfirmDialogPadrao(activity, missingFilter)
    }

    override fun showErrorMessage(requestCode: Int) {
        // Here requestCode is used as a string resource id, not as an activity request code.
        AlertAndroid.showConfirmDialogPadrao(activity, context?.getString(requestCode))
    }

    override fun setSelectedFilterText(filtro: DescredenciadosFiltros, text: String) {
        adapter?.setDetailText(filtro, text)
    }

    override fun showNoInternetConection(){
        val fragmentManager = fragmentManager
        if (fragmentManager != null) {
            val transaction = fragmentManager.beginTransaction()
            val dialog = SemConexaoDialog()
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, a case where a plain commit would throw.
            transaction.add(dialog, "SemConexaoDialogID").commitAllowingStateLoss()
        }
    }

}
