package br.com.lannevio.mosia

import android.net.Uri

object MosiaHelper {

    /**
     * The chat page's address: the Mosia URL with the chat token, the caller (the JSON that identifies the
     * user to the chat), the theme colour and whether the page runs inside the app.
     */
    @JvmStatic
    fun createUrl(mosiaUrl: String?, mosiaToken: String, userId: String, color: String, mobile: Boolean): String {
        // A null mosiaUrl yields only the query string. appendQueryParameter encodes each value,
        // so the caller's JSON travels escaped. Example: mobile true gives "mobile=true".
        return Uri.parse(mosiaUrl ?: "").buildUpon()
            .appendQueryParameter("token_chat", mosiaToken)
            .appendQueryParameter("caller", userId)
            .appendQueryParameter("color", color)
            .appendQueryParameter("mobile", mobile.toString())
            .build()
            .toString()
    }
}
