/*
 * Builds the caller JSON for a Mosia chat and starts the chat as soon as the fragment is created,
 * then finishes the host activity. Subclasses supply the chat token and optionally a base caller
 * JSON, which onCreate extends with a mobile block of platform, app version, client hash, push
 * registration id and token. A parse failure shows a toast and returns before the chat starts,
 * leaving the activity open. getBasicMosiaInfo separately builds a minimal payload from caller
 * data cached in shared preferences.
 */
package br.com.lannevio.mosia

import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.Toast

import br.com.lannevio.FragmentExtended
import br.com.lannevio.util.CustomizacaoCliente

import org.json.JSONObject

abstract class InicializaMosiaEspecifico : FragmentExtended() {

    /**
     * Defaults to an empty object, so mobile becomes the caller's only key.
     */
    open fun getMosiainfo(): String = "{}"
    abstract fun getMosiaToken(): String

    fun getBasicMosiaInfo(): JSONObject {

        // Stays an empty object when no InfoMosia preference is saved; a stored value without a
        // caller key makes getJSONObject throw JSONException.
        var caller = JSONObject()
        PreferenceManager.getDefaultSharedPreferences(
            context
        ).getString("InfoMosia", null)?.let {
            caller = JSONObject(it).getJSONObject("caller")
        }

        return JSONObject().apply {
            accumulate("caller", caller)
            accumulate("allocation", null)
            accumulate("version", "1.0.0")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val cliente = CustomizacaoCliente(requireContext())

        val prefRegId = PreferenceManager.getDefaultSharedPreferences(context).getString(
            "pref_reg_id",
            ""
        )
        val mosiainfo = getMosiainfo()
        val mosiaToken = getMosiaToken()

        val caller: JSONObject

        try {
            caller = JSONObject(mosiainfo)

            val mobile = JSONObject().apply {
                accumulate("platform", "android")
                accumulate("version", "3.94.1")
                accumulate("mshash", cliente.msHash)
                accumulate("token_push", prefRegId)
                accumulate("token_chat", mosiaToken)
            }

            // accumulate turns the value into an array if the base JSON already has a mobile key.
            caller.accumulate("mobile", mobile)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Toast.makeText(
                context,
                "Não foi possível iniciar a funcionalidade...",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        Mosia.startChat(
            context,
            cliente.mosiaUrl,
            mosiaToken,
            caller.toString(),
            cliente.fontColorThemeAsString
        )

        requireActivity().finish()
    }
}
