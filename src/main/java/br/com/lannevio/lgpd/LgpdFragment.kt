/*
 * Shows the latest terms of use, fetched in the background, and lets the user accept or refuse
 * them. onViewCreated starts the fetch, and its callback stores the result in ultimoTermoUsoTO on
 * the UI thread. The callback then calls updateViews, which fills the texts and dates and turns on
 * the menu. The accept button sends the loaded version through ProcessoConfirmaTermos and closes
 * the activity when that finishes, while refusing offers to close the app. The share item shows a
 * loading dialog and starts a PDF download task.
 */
package br.com.lannevio.lgpd

import android.app.AlertDialog
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import br.com.lannevio.FragmentExtended
import br.com.lannevio.androidlib.widget.DialogCarregando
import br.com.lannevio.login.UltimoTermoUsoTO
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LgpdPrefs
import br.com.tcsistemas.common.date.DataHelper

import com.solusappv2.R

class LgpdFragment : FragmentExtended() {

    /**
     * Set only in onViewCreated when a context exists; updateViews and dialogFecharApp read it, so
     * they must run after that point.
     */
    private lateinit var customizacaoCliente: CustomizacaoCliente
    /**
     * Null until the background fetch returns; the accept button and every text in updateViews
     * read it.
     */
    var ultimoTermoUsoTO: UltimoTermoUsoTO? = null

    companion object {
        fun newInstance(): Fragment {
            return LgpdFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ly_lgpd_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getContext()?.let {
            customizacaoCliente = CustomizacaoCliente(it)
            // Runs on the thread pool; the callback switches to the UI thread before it touches
            // the field or the views.
            ProcessoRetornaUltimoTermoValido(it, null, object: ProcessoRetornaUltimoTermoValido.OnPostExecuteFinished {
                override fun doSomething(ultimoTermoUsoTO: UltimoTermoUsoTO) {
                        runOnUiThread {
                            this@LgpdFragment.ultimoTermoUsoTO = ultimoTermoUsoTO
                            updateViews()
                        }
                }
            }, false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            requireView().findViewById<LinearLayout>(R.id.llBotaoAceitarTermos)?.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    // If the terms have not loaded yet, an empty version string is sent.
                    ProcessoConfirmaTermos(it, childFragmentManager, ultimoTermoUsoTO?.versao ?: "",
                        object: ProcessoConfirmaTermos.OnPostExecuteFinished {
                            override fun onFinished() {
                                // On success the hosting activity is closed.
                                activity?.finish()
                            }
                        })
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            })
            requireView().findViewById<LinearLayout>(R.id.llBotaoNegarTermos)?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    dialogFecharApp()
                }
            })
        }

    }

    @Suppress("DEPRECATION")
    fun updateViews() {
        getContext()?.let {
            // The options menu, and with it the share action, is turned on only once the terms
            // have arrived.
            setHasOptionsMenu(true)

            requireView().findViewById<ProgressBar>(R.id.progressCarregaTermos)?.visibility = View.GONE
            requireView().findViewById<ScrollView>(R.id.scrollTermos)?.visibility = View.VISIBLE

            // Once the latest terms are stored as accepted, the accept/refuse card stays hidden
            // and the screen only displays the terms.
            if (!LgpdPrefs.getUltimoTermosUsoAceito(it)) {
                requireView().findViewById<CardView>(R.id.cvBotoesAceitarNaoAceitar)?.visibility = View.VISIBLE

                if (customizacaoCliente.txtOrientativoRodapeLanneVioLgpd.isNotBlank()) {
                    requireView().findViewById<TextView>(R.id.txtAoContinuar)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.txtSeNaoAceitar)?.visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.vDotted3)?.visibility = View.VISIBLE

                    // The configured text separates its two lines with a literal "\n" sequence
                    val txoTermo: List<String> = customizacaoCliente.txtOrientativoRodapeLanneVioLgpd.split("\\n")
                    // Example: a configured text "A\nB" gives two parts, "A" for txtAoContinuar
                    // and "B" for txtSeNaoAceitar; with no separator only txtAoContinuar changes
                    // and txtSeNaoAceitar keeps its layout text.
                    if (txoTermo.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.txtAoContinuar)?.text = txoTermo[0]
                        if (txoTermo.size > 1) {
                            requireView().findViewById<TextView>(R.id.txtSeNaoAceitar)?.text = txoTermo[1]
                        }
                    }
                }


            }

            requireView().findViewById<TextView>(R.id.txtVersaoTermosUso)?.let { txtVersao ->
                txtVersao.text = "Versão ${ultimoTermoUsoTO?.versao}"
            }
            // The server date is parsed with the YYYYtcMMtcDDHHmmss pattern and rendered again by
            // DataHelper.format for display.
            requireView().findViewById<TextView>(R.id.txtAtualizadoTermosUso)?.let { txAtualizado ->
                txAtualizado.text = "Atualizado em ${DataHelper.format(DataHelper.parse(ultimoTermoUsoTO?.dataAtualizacao, DataHelper.FormatoData.YYYYtcMMtcDDHHmmss))}"
            }
            // The acceptance date row appears only when a stored acceptance date exists, and it
            // goes through the same parse-then-format path.
            LgpdPrefs.getDataUltimoTermosUsoAceito(it)?.let { dataAceite ->
                requireView().findViewById<TextView>(R.id.txtDataAceite)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txtDataAceite)?.text =
                    "Data do aceite: ${DataHelper.format(DataHelper.parse(dataAceite, DataHelper.FormatoData.YYYYtcMMtcDDHHmmss))}"
            }
            // API 24 and newer take an explicit legacy mode flag; older versions use the
            // single-argument overload, which is deprecated and is the reason for the DEPRECATION
            // suppression on this function.
            requireView().findViewById<TextView>(R.id.txtTermosCliente)?.let { txtTermosCliente ->
                txtTermosCliente.text = if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(
                    ultimoTermoUsoTO?.termoOperadora,
                    Html.FROM_HTML_MODE_LEGACY
                ) else Html.fromHtml(ultimoTermoUsoTO?.termoOperadora)
            }

            // Same HTML rendering, applied to the mobile app terms.
            requireView().findViewById<TextView>(R.id.txtTermosMobile)?.let { txtTermosMobile ->
                txtTermosMobile.text = if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(
                    ultimoTermoUsoTO?.termoMobile,
                    Html.FROM_HTML_MODE_LEGACY
                ) else Html.fromHtml(ultimoTermoUsoTO?.termoMobile)
            }

        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_lgpd, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns true whenever the share item is chosen, even if there is no activity and
            // nothing starts.
            R.id.action_share -> {
                activity?.let {
                    // The loading dialog is added to the activity's fragment manager under the tag
                    // DialogCarregando before the download task starts.
                    addDialogCarregando()
                    ProcessoDownloadLgpdPdf(it).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun addDialogCarregando() {
        val dialogCarregando = DialogCarregando()
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.apply {
                add(dialogCarregando, "DialogCarregando")
                commit()
            }
    }

    private fun isUsuarioLogado(): Boolean {
        return GrupoFamiliaDAO(context).findLogado() != null
    }

    private fun dialogFecharApp() {
        AlertDialog.Builder(context).setTitle(getString(R.string.app_name))
            .setMessage(customizacaoCliente.txtNaoAceitoTermosLgpd)
            .setPositiveButton("Fechar app") { dialog, _ ->
                dialog?.dismiss()
                // finishAffinity closes this activity and all activities below it in the same
                // task.
                activity?.finishAffinity()
            }
            .setNegativeButton("Voltar") { dialog, _ ->
                dialog?.dismiss()
            }
            .create()
            .show()
    }



}
