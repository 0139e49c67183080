package br.com.lannevio.mosia

import android.app.Activity
import android.content.Context
import android.content.Intent

object Mosia {

    /**
     * Opens the Mosia chat at mosiaUrl for the caller (the JSON that identifies the user), in the theme colour.
     */
    @JvmStatic
    fun startChat(context: Context?, mosiaUrl: String, mosiaToken: String, caller: String, color: String) {
        // A null context opens nothing, without error.
        val ctx = context ?: return
        val intent = ChatActivity.createIntent(ctx, mosiaUrl, mosiaToken, caller, color)
        // Android requires NEW_TASK when starting an activity from a context that is not an
        // Activity.
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
    }
}
