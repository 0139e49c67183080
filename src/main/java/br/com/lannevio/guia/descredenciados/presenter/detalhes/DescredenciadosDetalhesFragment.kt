/*
 * Renders a details screen: a progress bar shows until the presenter delivers data, then labelled
 * TextViews and a string list are filled. onCreateView builds the presenter from the fragment
 * arguments, and onViewCreated wires the RecyclerView before calling presenter.loadInfos. The
 * presenter's callbacks (the setters, notifyDataChanged, showErro) write straight into the
 * inflated layout. Only notifyDataChanged hides the progress indicator.
 */
package br.com.lannevio.guia.descredenciados.presenter.detalhes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.FragmentExtended
import br.com.lannevio.util.AlertAndroid

import com.solusappv2.R

import kotlin.properties.Delegates

class DescredenciadosDetalhesFragment : FragmentExtended(), DescredenciadosDetalhesContract.View {

    // Alterna entre o indicador de progresso e o conteúdo
    private var showProgress by Delegates.observable(true) { prop, old, novo ->

        when (novo) {

            // The callback runs after each assignment, even with an unchanged value, but not for
            // the initial true. It uses requireView, so it may only be set while the view exists.
            true -> {
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnltFrame).visibility = View.GONE
            }

            else -> {
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnltFrame).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Assigned in onCreateView, which runs before onViewCreated calls loadInfos.
     */
    private lateinit var presenter: DescredenciadosDetalhesContract.Presenter
    private var adapter: DescredenciadosDetalhesAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The instance survives configuration changes, but onCreateView still runs again, so a new
        // presenter is built each time the view is recreated.
        retainInstance = true

        presenter = DescredenciadosDetalhesPresenter(this, arguments)

        return inflater.inflate(R.layout.ly_fragment_descredenciados_resultado_detalhes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set explicitly because the observable's initial value never triggers the toggle; this
        // shows the spinner and hides lnltFrame until data arrives.
        showProgress = true

        // Starts with null items, so the list has zero rows until notifyDataChanged.
        adapter = DescredenciadosDetalhesAdapter(context)

        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.setAdapter(adapter)
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.setItemAnimator(DefaultItemAnimator())
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.setLayoutManager(LinearLayoutManager(context))
        // Whenever the list's bounds change, for example after rows are bound, this scrolls the
        // outer ScrollView back to the top.
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            requireView().findViewById<ScrollView>(R.id.scrollView)?.smoothScrollTo(0,0)
        }

        // Called after the adapter exists, so a presenter that answers synchronously still reaches
        // a non-null adapter in notifyDataChanged.
        presenter.loadInfos()
    }

    override fun notifyDataChanged(items: List<String>?) {

        // Replaces the list reference and redraws every row; a null list empties the RecyclerView.
        adapter?.items = items
        adapter?.notifyDataSetChanged()

        showProgress = false

    }

    override fun setHeader(text:String, drawable:Int) {

        requireView().findViewById<TextView>(R.id.txvwFrameTitle).text = text
        // drawable is a resource id, resolved through the fragment's resources into the header
        // view's background.
        requireView().findViewById<View>(R.id.viewHeaderFrame).background = resources.getDrawable(drawable)

    }

    /**
     * These setters call requireView, which throws if the view has not been created yet or has
     * already been destroyed.
     */
    override fun setNome(text:String) {
        requireView().findViewById<TextView>(R.id.txvwNome).text = text
    }

    override fun setEspecialidade(text: String) {
        requireView().findViewById<TextView>(R.id.txvwEspecialidade).text = text
    }

    override fun setTipoPrestador(text: String) {
        requireView().findViewById<TextView>(R.id.txvwTipoPrestador).text = text
    }

    override fun setCPForCNPJ(text: String) {
        requireView().findViewById<TextView>(R.id.txvwCPF_CNPJ).text = text
    }

    override fun setEndereco(text: String) {
        requireView().findViewById<TextView>(R.id.txvwEndereco).text = text
    }

    override fun setBairro(text: String) {
        requireView().findViewById<TextView>(R.id.txvwBairro).text = text
    }

    override fun setCEP(text: String) {
        requireView().findViewById<TextView>(R.id.txvwCEP).text = text
    }

    override fun setCidadeEstado(text: String) {
        requireView().findViewById<TextView>(R.id.txvwCidadeEstado).text = text
    }

    override fun setTelefone(text: String) {
        requireView().findViewById<TextView>(R.id.txvwTelefone).text = text
    }

    override fun setCRM(text: String) {
        requireView().findViewById<TextView>(R.id.txvwCRM).text = text
    }

    override fun setNumConselhoRegionalUF(text: String) {
        requireView().findViewById<TextView>(R.id.txvwNumConselhoRegionalUF).text = text
    }

    /**
     * The label for the service date is set separately from its value below.
     */
    override fun setLabelDataPrestacaoServico(text:String) {
        requireView().findViewById<TextView>(R.id.txvwLabelDataPrestacaoServico).text = text
    }

    override fun setDataPrestacaoServico(text: String) {
        requireView().findViewById<TextView>(R.id.txvwDataPrestacaoServico).text = text
    }

    /**
     * Shows the message in a dialog through AlertAndroid; the progress indicator is left as it is.
     */
    override fun showErro(text: String) {
        AlertAndroid.showConfirmDialogPadrao(activity, text)
    }

}
