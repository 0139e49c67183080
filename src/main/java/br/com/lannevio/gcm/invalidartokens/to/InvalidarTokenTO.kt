/*
 * Carries an old token, a new token and a message id. It passes itself to InvalidarTokenService as
 * a Serializable Intent extra under PARAM.
 */
package br.com.lannevio.gcm.invalidartokens.to

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import br.com.lannevio.gcm.invalidartokens.InvalidarTokenService

import java.io.Serializable

class InvalidarTokenTO : Serializable {

    var tokenAntigo:String? = null
    var tokenNovo:String? = null
    var idMsgEnvio:Any? = null

    companion object{
        const val PARAM = "paramindalidartokento"
    }

    fun send(ctx: Context){
        val it = Intent(ctx, InvalidarTokenService::class.java)
        it.putExtra(PARAM, this)
        // ContextCompat calls startForegroundService on API 26 and up and startService below that.
        ContextCompat.startForegroundService(ctx,it)
    }
}
