/*
 * Shows the logged-in family group's scheduled appointments for check-in, loaded from a remote
 * service into a RecyclerView. Once the view exists, refresh checks connectivity and then either
 * shows progress and posts the request, or shows the empty state. The response callback refills
 * responseCheckinList in place, notifies the adapter built on it, stores the info link and picks
 * one of three visibility states. The options menu is hidden while loading and reappears only
 * after a successful load; its info item opens urlInfo through a browser helper.
 */
package br.com.lannevio.checkinagil

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.FragmentExtended
import br.com.lannevio.androidlib.ChromeClientHelper
import br.com.lannevio.consulta.marcadas.ConsultaMarcadaTO
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RequestHelper
import br.com.lannevio.util.ServiceBase
import br.com.lannevio.util.extension.enqueue

import com.solusappv2.R

import java.util.Collections
import java.util.HashMap

class CheckInAgilFragment : FragmentExtended() {

    private var adapterCheckin: CheckinAdapterList? = null
    /**
     * Set only by a response whose status is true; while it is null, the info item does nothing.
     */
    private var urlInfo: String? = null

    /**
     * Built on first use, which happens in makeRequest, with the context at that moment.
     */
    private val customizacaoCliente: CustomizacaoCliente by lazy {
        CustomizacaoCliente(context)
    }

    /**
     * Passed to the adapter at construction and afterwards only cleared and refilled, never
     * reassigned.
     */
    private val responseCheckinList = arrayListOf<ConsultaMarcadaTO>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ly_checkin_agil_fragment, container, false)
        configRecyclerCheckIn(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_checkin, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item, including the info one, still returns the super result.
        if (item.itemId == R.id.action_info) {
            activity?.run {
                ChromeClientHelper(this).apply {
                    urlInfo?.let {
                        withUrl(it)
                        withColor(ContextCompat.getColor(this@run, R.color.action_bar_background_color))
                        open()
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun configRecyclerCheckIn(view: View) {
        adapterCheckin = CheckinAdapterList(requireActivity(), responseCheckinList)
        view.findViewById<RecyclerView?>(com.saude.mobile.R.id.recyclerCheckin)?.adapter = adapterCheckin
    }

    private fun refresh() {
        // When offline, no request is made and the options menu setting is left as it was.
        if (FragmentExtended.isOnline(context)) {
            showProgress()
            makeRequest()
        } else {
            showEmptyList()
        }
    }

    private fun makeRequest() {
        val params = HashMap<String?, String?>()
        RequestHelper(context).addDefaultParameters(params)
        val grupoLogado = GrupoFamiliaDAO(context).findLogado()
        // With no logged group the value is an empty string, which the null filter below keeps.
        params["GRU_FAM_MAT"] = grupoLogado?.matricula ?: ""
        // Drop parameters without a value before sending
        params.values.removeAll(Collections.singleton(null))

        // The call goes to the customer-specific base URL in
        // customizacaoCliente.urlFuncEspecifica1.
        var retrofit = ServiceBase.instance(requireContext(), customizacaoCliente.urlFuncEspecifica1, IConsultaMarcada::class.java)
                .getAgendamentos(params)

        // An HTTP success with status true shows the list. Any other HTTP success, including a
        // null body, shows the empty state and the server's critiques. An HTTP error shows the
        // empty state and offers a retry. A failure of the call itself only logs and shows the
        // empty state, with no retry.
        retrofit.enqueue(
                {
                    if (it.isSuccessful) {
                        if (it.body()?.status == true) {
                            // Results replace the previous list in place. A null data or agendamentos
                            // list leaves it empty.
                            responseCheckinList.clear()
                            responseCheckinList.addAll(it.body()?.data?.agendamentos?.toMutableList() ?: emptyList())
                            // Needed after the in-place change so the RecyclerView redraws with
                            // the new rows.
                            adapterCheckin?.notifyDataSetChanged()
                            urlInfo = it.body()?.data?.link
                            showList()
                        } else {
                            showEmptyList()
                            // When the body is null, the critique list passed here is null too.
                            AlertAndroid.showCriticaDialog(context, it.body()?.criticaList)
                        }
                    } else {
                        showEmptyList()
                        tryAgain()
                    }
                },
                {
                    LogHelper.log(it)
                    showEmptyList()
                })
    }

    private fun tryAgain() {
        // Does nothing if the fragment is no longer attached to an activity.
        val attachedActivity: Activity = activity ?: return
        AlertAndroid.showRetryDialog(attachedActivity, { di, i ->
            di?.dismiss()
            // Runs refresh again, so connectivity is checked before the new request.
            refresh()
        })
    }

    private fun showProgress() {
        // Hides the menu while loading. Only showList turns it back on, so after an empty or
        // failed load it stays hidden.
        setHasOptionsMenu(false)
        // The lookups are null-safe, so a callback arriving after the view is destroyed changes
        // nothing.
        view?.findViewById<ProgressBar?>(com.saude.mobile.R.id.progressCheckin)?.visibility = View.VISIBLE
        view?.findViewById<View?>(com.saude.mobile.R.id.lyEmptyList)?.visibility = View.GONE
        view?.findViewById<RecyclerView?>(com.saude.mobile.R.id.recyclerCheckin)?.visibility = View.GONE
    }

    private fun showList() {
        setHasOptionsMenu(true)
        view?.findViewById<ProgressBar?>(com.saude.mobile.R.id.progressCheckin)?.visibility = View.GONE
        view?.findViewById<View?>(com.saude.mobile.R.id.lyEmptyList)?.visibility = View.GONE
        view?.findViewById<RecyclerView?>(com.saude.mobile.R.id.recyclerCheckin)?.visibility = View.VISIBLE
    }

    /**
     * Unlike showList, this leaves the options menu setting untouched.
     */
    private fun showEmptyList() {
        view?.findViewById<ProgressBar?>(com.saude.mobile.R.id.progressCheckin)?.visibility = View.GONE
        view?.findViewById<View?>(com.saude.mobile.R.id.lyEmptyList)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView?>(com.saude.mobile.R.id.recyclerCheckin)?.visibility = View.GONE
    }

}
