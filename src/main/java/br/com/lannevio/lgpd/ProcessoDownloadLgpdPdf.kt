/*
 * Fetches the LGPD document's download address, downloads the PDF into the app's external files
 * directory, then opens it. doInBackground checks connectivity, requests the address list and
 * hands the first entry to AQuery together with an AjaxCallback. That callback, not onPostExecute,
 * closes the loading dialog and opens the file. Cancelling the task aborts a pending download
 * through the stored callback. The task never shows the dialog itself; it only removes one already
 * present under the tag.
 */
package br.com.lannevio.lgpd

import android.app.Activity
import android.os.AsyncTask

import androidx.appcompat.app.AppCompatActivity

import br.com.lannevio.FragmentExtended
import br.com.lannevio.configuracao.ProcessoConfiguracao
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RequestHelper
import br.com.lannevio.util.RetornoListaComCriticaWS

import com.androidquery.AQuery
import com.androidquery.callback.AjaxCallback
import com.androidquery.callback.AjaxStatus
import com.jpegkit.R

import java.io.File
import java.util.Date

class ProcessoDownloadLgpdPdf(private val activity: Activity) : AsyncTask<Void, String, Boolean>() {

    /**
     * Kept as a field so onCancelled can abort the download it started; it stays null until
     * doInBackground reaches that point.
     */
    private var callback: AjaxCallback<File>? = null
    private var retornoUrlDownload: RetornoListaComCriticaWS<DownloadLgpdPdfTO>? = null
    private val customizacaoCliente = CustomizacaoCliente(activity)

    override fun doInBackground(vararg params: Void): Boolean {
        try {
            if (FragmentExtended.isOnline(activity)) {
                val aq = AQuery(activity)
                // The millisecond timestamp gives each download its own file name, so an earlier
                // PDF is not overwritten.
                val path = File(activity.getExternalFilesDir(null), activity.getString(R.string.app_name) + "_PDF_LGPD_" + Date().time + ".pdf")

                val retornoWS = "ProcessoDownloadLgpdPdf"
                val url = this.customizacaoCliente.urlLanneVioLgpd + "pdf"
                val urlParameters = HashMap<String, String>()
                urlParameters["id_plataforma"] = "1"

                val requestHelper = RequestHelper(activity)
                val jsonStr = requestHelper.get(retornoWS, url, urlParameters)
                val javaType = ProcessoConfiguracao.mapper.typeFactory.constructParametricType(RetornoListaComCriticaWS::class.java, DownloadLgpdPdfTO::class.java)
                val retorno = ProcessoConfiguracao.mapper.readValue<RetornoListaComCriticaWS<DownloadLgpdPdfTO>>(jsonStr, javaType)

                callback = object : AjaxCallback<File>() {
                    override fun callback(url: String, file: File?, status: AjaxStatus) {
                        // Once the task is cancelled, a late completion neither touches the dialog
                        // nor opens the file.
                        if (!isCancelled) {
                            closeDialogCarregando()
                            if (file != null) {
                                FragmentExtended.abrirPdf(activity, path)
                            }
                        }
                    }
                }

                // Only the first address is used; with a false status or an empty list no download
                // starts, yet the method still returns true.
                if (retorno.status && retorno.data.isNotEmpty()) {
                    aq.download(retorno.data[0].url, path, callback)
                }
            } else {
                FragmentExtended.toastResource(activity, com.solusappv2.R.string.popup_retry_message)
            }
            return true
        } catch (e: Exception) {
            LogHelper.log(e)
            return false
        }
    }

    override fun onCancelled() {
        super.onCancelled()
        callback?.abort()
    }

    private fun closeDialogCarregando() {
        // The as? cast makes this a no-op when the activity is not an AppCompatActivity.
        val fm = (activity as? AppCompatActivity)?.supportFragmentManager
        val dialogCarregando = fm?.findFragmentByTag("DialogCarregando")
        dialogCarregando?.let {
            // Allows state loss, like the other tasks, so it does not throw if the activity state
            // was already saved.
            fm?.beginTransaction()?.remove(it)?.commitAllowingStateLoss()
        }
    }
}
