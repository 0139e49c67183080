/*
 * Asks the LGPD service for the latest valid terms-of-use version and passes it to the caller. The
 * flow mirrors the confirmation task: onPreExecute shows the loading dialog and doInBackground
 * performs a GET and parses the reply. onPostExecute then hides the dialog. It calls doSomething
 * only when the request worked, the server status is true and data is present.
 */
package br.com.lannevio.lgpd

import android.content.Context
import android.os.AsyncTask

import androidx.fragment.app.FragmentManager

import br.com.lannevio.androidlib.widget.DialogCarregando
import br.com.lannevio.configuracao.ProcessoConfiguracao
import br.com.lannevio.login.UltimoTermoUsoTO
import br.com.lannevio.to.CriticaMensageriaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RequestHelper
import br.com.lannevio.util.RetornoSemListaGenericWS

import java.io.IOException

class ProcessoRetornaUltimoTermoValido(
    private val context: Context,
    private val fm: FragmentManager?,
    private var onPostExecuteFinished: OnPostExecuteFinished,
    private val fecharDialog: Boolean = true
) : AsyncTask<Void, Void, Boolean>() {

    interface OnPostExecuteFinished {
        fun doSomething(ultimoTermoUsoTO: UltimoTermoUsoTO)
    }

    private var retornoUltimoTermoValido: RetornoSemListaGenericWS<UltimoTermoUsoTO, CriticaMensageriaTO>? = null
    private val customizacaoCliente = CustomizacaoCliente(context)

    override fun onPreExecute() {
        super.onPreExecute()
        // With a null fm the condition is true, but every following safe call does nothing.
        if (fm?.findFragmentByTag("DialogCarregando") == null) {
            fm?.beginTransaction()?.add(
                DialogCarregando(), "DialogCarregando")?.commitAllowingStateLoss()
        }
    }

    override fun doInBackground(vararg params: Void): Boolean? {
        try {
            val urlParameters = HashMap<String, String>()
            val url = customizacaoCliente.urlLanneVioLgpd + "retornaUltimaTermoValido"
            urlParameters["id_plataforma"] = "1"
            val ultimoTermoUsoStr = RequestHelper(context).get("ProcessoRetornaUltimoTermoValido", url, urlParameters)

            val javaType = ProcessoConfiguracao.mapper.typeFactory.constructParametricType(
                RetornoSemListaGenericWS::class.java, UltimoTermoUsoTO::class.java, CriticaMensageriaTO::class.java)
            retornoUltimoTermoValido = ProcessoConfiguracao.mapper.readValue(ultimoTermoUsoStr, javaType)
        } catch (e: IOException) {
            LogHelper.log(e)
            return false
        }
        return true
    }

    override fun onPostExecute(success: Boolean) {
        if (fecharDialog) {
            val dialog = fm?.findFragmentByTag("DialogCarregando")
            dialog?.let {
                fm?.beginTransaction()?.remove(it)?.commitAllowingStateLoss()
            }
        }

        // The comparison with true is needed because the safe call yields a nullable Boolean; a
        // missing reply or a false status skips the callback.
        if (success && retornoUltimoTermoValido?.status == true) {
            retornoUltimoTermoValido?.data?.let {
                onPostExecuteFinished.doSomething(it)
            }
        }
    }
}
