package webview

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView

/** Back in a web view goes back in its history while there is one; otherwise the key goes on. */
class WebViewKeyListener(private val webView: WebView) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) return false
        if (event.action == KeyEvent.ACTION_UP) webView.goBack()
        return true
    }
}
