/*
 * Switches the chat screen between two visual states after the parent's own handling: content
 * shows only the web view, while the empty state hides it and shows the app bar and empty-view
 * layout.
 */
package br.com.lannevio.mosia

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.google.android.material.appbar.AppBarLayout
import com.saude.mobile.R

class AtendenteActivity : ChatActivity() {
    override fun showContent() {
        super.showContent()

        // The ?. calls skip any id missing from the current layout rather than throwing.
        findViewById<ProgressBar?>(R.id.progress)?.setVisibility(View.GONE)
        findViewById<RelativeLayout?>(R.id.progress_splash)?.setVisibility(View.GONE)
        findViewById<WebView?>(R.id.webview)?.setVisibility(View.VISIBLE)
        findViewById<AppBarLayout>(R.id.appbar)?.setVisibility(View.GONE)
        findViewById<RelativeLayout?>(R.id.layoutEmptyView)?.setVisibility(View.GONE)
    }

    override fun showEmptyView() {
        super.showEmptyView()

        findViewById<ProgressBar?>(R.id.progress)?.setVisibility(View.GONE)
        findViewById<RelativeLayout?>(R.id.progress_splash)?.setVisibility(View.GONE)
        findViewById<WebView?>(R.id.webview)?.setVisibility(View.GONE)
        // The app bar is visible only in the empty state; showContent hides it.
        findViewById<AppBarLayout>(R.id.appbar)?.setVisibility(View.VISIBLE)
        findViewById<RelativeLayout?>(R.id.layoutEmptyView)?.setVisibility(View.VISIBLE)
    }
}
