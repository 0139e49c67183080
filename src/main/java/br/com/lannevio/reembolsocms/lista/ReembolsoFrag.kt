/*
 * Fetches the logged-in member's reimbursements from the operator's services on a background
 * thread and lists them. refresh checks connectivity, shows progress, builds the request with the
 * member's registration and parses the JSON reply. mostra then runs on the UI thread and shows a
 * retry dialog, the server's critiques or the list. A subclass changes only servico to list from
 * another service, as the reimbursement statement screen does.
 */
package br.com.lannevio.reembolsocms.lista

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.to.ReembolsoTO
import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RequestHelper
import br.com.lannevio.util.RetornoListaWS
import br.com.lannevio.util.widget.ListFragmentBase

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlin.concurrent.thread

/**
 * The logged-in member's reimbursements, as the operator's services list them: date and description,
 * situation and value.
 */
open class ReembolsoFrag : ListFragmentBase() {

    /** The service, under the operator's services address, that lists them. */
    protected open val servico: String = "busca_reembolsos.php"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        init(inflater)
        refresh()
        return mainView
    }

    override fun refresh() {
        // Offline, the list is shown as it stands and no request is made.
        if (!isOnlineWithPopup(requireActivity(), parentFragmentManager)) {
            showListview()
            return
        }
        showProgress()
        // The thread uses the application context, so the work holds no reference to the activity.
        val context = requireContext().applicationContext
        thread {
            val retorno: RetornoListaWS<ReembolsoTO>? = try {
                val requestHelper = RequestHelper(context)
                val params = HashMap<String, String>()
                requestHelper.addDefaultParameters(params)
                // With no logged-in member, an empty registration is sent.
                params["GRU_FAM_MAT"] = GrupoFamiliaDAO(context).findLogado()?.matricula ?: ""
                val json = requestHelper.get(TAG, CustomizacaoCliente(context).urlBaseServicos + servico, params)
                // The TypeToken keeps the generic element type, which a plain class literal would
                // lose, so registros holds ReembolsoTO objects.
                Gson().fromJson(json, object : TypeToken<RetornoListaWS<ReembolsoTO>>() {}.type)
            } catch (e: Exception) {
                LogHelper.log(e)
                null
            }
            runOnUiThread { mostra(retorno) }
        }
    }

    private fun mostra(retorno: RetornoListaWS<ReembolsoTO>?) {
        // The fragment may have left its activity while the request ran; in that case nothing is
        // shown.
        val activity = activity ?: return
        showListview()
        when {
            retorno == null -> AlertAndroid.showRetryDialog(activity) { _, _ -> refresh() }
            !retorno.status -> AlertAndroid.showCriticaDialog(activity, retorno.criticaList)
            else -> listView.adapter = object : ArrayAdapter<ReembolsoTO>(activity, android.R.layout.simple_list_item_2,
                    android.R.id.text1, retorno.registros ?: emptyList()) {
                // Each row shows data and descricao on the first line and situacao and valor on
                // the second, skipping nulls: situacao "S" with valor null gives just "S".
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getView(position, convertView, parent)
                    val reembolso = getItem(position)!!
                    view.findViewById<TextView>(android.R.id.text1).text = listOfNotNull(reembolso.data, reembolso.descricao).joinToString(" - ")
                    view.findViewById<TextView>(android.R.id.text2).text = listOfNotNull(reembolso.situacao, reembolso.valor).joinToString(" - ")
                    return view
                }
            }
        }
    }

    companion object {
        private const val TAG = "ReembolsoFrag"

        @JvmStatic
        fun newInstance(extras: Bundle?): ReembolsoFrag = ReembolsoFrag().apply { arguments = extras }
    }
}
