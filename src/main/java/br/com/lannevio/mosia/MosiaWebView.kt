/*
 * Web view for the Mosia chat that logs each input-connection request and answers it with a
 * BaseInputConnection in non-full-editor mode instead of WebView's own connection.
 */
package br.com.lannevio.mosia

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView

import br.com.lannevio.util.LogHelper

class MosiaWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        LogHelper.log("MosiaWebView", "onCreateInputConnection")
        return BaseInputConnection(this, false)
    }
}
