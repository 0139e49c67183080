/*
 * Sends the acceptance of a terms-of-use version to the LGPD service and records it locally.
 * onPreExecute shows the shared loading dialog on the main thread. doInBackground posts the
 * accepted version and parses the reply. onPostExecute hides the dialog and, on a positive reply,
 * saves the result to LgpdPrefs before calling back. The callback fires only when both the request
 * and the server status succeed.
 */
package br.com.lannevio.lgpd

import android.content.Context
import android.os.AsyncTask

import androidx.fragment.app.FragmentManager

import br.com.lannevio.androidlib.widget.DialogCarregando
import br.com.lannevio.configuracao.ProcessoConfiguracao
import br.com.lannevio.login.AceitoTermosUsoTO
import br.com.lannevio.to.CriticaMensageriaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LgpdPrefs
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RequestHelper
import br.com.lannevio.util.RetornoSemListaGenericWS

import java.io.IOException

class ProcessoConfirmaTermos(
    private val context: Context,
    private val fm: FragmentManager,
    private val versaoAceita: String,
    private val onPostExecuteFinished: OnPostExecuteFinished,
    private val fecharDialog: Boolean = true
) : AsyncTask<Void, Void, Boolean>() {

    interface OnPostExecuteFinished {
        fun onFinished()
    }

    private val customizacaoCliente = CustomizacaoCliente(context)
    /**
     * Assigned only on the path where doInBackground returns true, so onPostExecute can read it
     * only because it checks success first; reversing that check would read an uninitialized
     * property and throw.
     */
    private lateinit var retornoAceitoTermosUso: RetornoSemListaGenericWS<AceitoTermosUsoTO, CriticaMensageriaTO>

    override fun onPreExecute() {
        super.onPreExecute()
        // Skips adding when a dialog with this tag already exists, so overlapping tasks share one
        // dialog.
        if (fm.findFragmentByTag("DialogCarregando") == null) {
            fm.beginTransaction().add(DialogCarregando(), "DialogCarregando").commitAllowingStateLoss()
        }
    }

    override fun doInBackground(vararg params: Void): Boolean {
        try {
            val params = HashMap<String, String>()
            val url = customizacaoCliente.urlLanneVioLgpd + "confirmaTermo"
            params["id_plataforma"] = "1"
            params["id_termo_uso"] = versaoAceita
            val aceitoTermosUsoStr = RequestHelper(context).post("ProcessoConfirmaTermos", url, params)

            val javaType = ProcessoConfiguracao.mapper.typeFactory.constructParametricType(
                RetornoSemListaGenericWS::class.java, AceitoTermosUsoTO::class.java, CriticaMensageriaTO::class.java)
            retornoAceitoTermosUso = ProcessoConfiguracao.mapper.readValue(aceitoTermosUsoStr, javaType)
            return true
        } catch (e: IOException) {
            LogHelper.log(e)
        }
        return false
    }

    override fun onPostExecute(success: Boolean) {
        // With false, the dialog stays open after this task ends.
        if (fecharDialog) {
            val dialog = fm.findFragmentByTag("DialogCarregando")
            dialog?.let {
                fm.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }

        if (success && retornoAceitoTermosUso.status) {
            retornoAceitoTermosUso.data.apply {
                LgpdPrefs.setUltimoTermosUsoAceito(context, isAceito, dataAceite)
            }

            onPostExecuteFinished.onFinished()
        }
    }
}
