/*
 * List fragment that shows the results for the chosen filters. It inflates its layout once and
 * keeps that view, so setup in onViewCreated runs only on the first attach. The presenter reports
 * back through notifyDataChanged, showErro and showNoInternetConection. Row taps go through
 * showDetalhes to the presenter.
 */
package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.ListFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.lannevio.guia.descredenciados.repository.to.Descredenciados
import br.com.lannevio.guia.descredenciados.repository.to.Prestador
import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.widget.SemConexaoDialog
import com.solusappv2.R
import kotlin.properties.Delegates

class DescredenciadosResultadosFragment : ListFragment(), DescredenciadosResultadosContract.View {

    private lateinit var presenter: DescredenciadosResultadosContract.Presenter
    private var adapter: Adapter? = null
    /**
     * Setting this updates the kept inflated view, even while the fragment has no view attached;
     * the initial true value does not run the observer.
     */
    private var showProgress by Delegates.observable(true) {_, _, value ->
        val root = instance ?: return@observable
        if (value) {
            root.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            root.findViewById<RecyclerView>(R.id.rcvwContainer)?.visibility = View.GONE
        } else {
            root.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            root.findViewById<RecyclerView>(R.id.rcvwContainer)?.visibility = View.VISIBLE
        }
    }
    /**
     * Root view kept after it is first inflated; onCreateView hands back this same view each time,
     * and showProgress changes it.
     */
    private var instance: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (instance == null) {
            instance = inflater.inflate(R.layout.ly_recycleview_container, container, false)
        }
        return instance
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A non-null adapter means the kept view is already set up, so a second attach skips
        // making another presenter and loading again.
        if (adapter != null) return
        // Every assignment runs the observer, even to the same value, so this shows the progress
        // bar and hides the list.
        showProgress = true
        // The presenter is set before the adapter so that showDetalhes, which reads the lateinit
        // presenter, has it ready.
        presenter = DescredenciadosResultadosPresenter(this, arguments)
        adapter = Adapter(context!!, showDetalhes)
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.layoutManager = LinearLayoutManager(context)
        // The results arrive later through notifyDataChanged, which then hides the progress bar.
        presenter.filter()
    }

    override fun notifyDataChanged(items: List<Descredenciados.Sumario.DescredenciadoSubstituto>?) {
        // The whole list is replaced and every row is redrawn; a null list is passed on to the
        // adapter unchanged.
        adapter?.items = items
        adapter?.notifyDataSetChanged()
        showProgress = false
    }

    override fun showErro(text: String) {
        AlertAndroid.showConfirmDialogPadrao(activity, text)
    }

    override fun callActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun showNoInternetConection() {
        // commitAllowingStateLoss still adds the dialog after the activity has saved its state.
        fragmentManager?.beginTransaction()?.add(SemConexaoDialog(), "SemConexaoDialogID")?.commitAllowingStateLoss()
    }

    /**
     * Passed to the adapter as the row-tap callback; it needs the fragment attached to an activity
     * when a row is tapped.
     */
    val showDetalhes = { prestador: Prestador? ->
        presenter.exibirDetalhes(activity!!, prestador)
    }
}
