/*
 * Shows a payment page in a WebView inside a full-screen bottom sheet and reports a finished
 * payment to TariffBuyViewModel. onViewCreated reads the URL and plan id from the arguments and
 * sets up the WebView with JavaScript and DOM storage. It clears form data, history and cookies,
 * installs PaymentWebViewClient and loads the page. The client checks every resource the page
 * loads: it reopens PDFs through the Google Docs viewer, stops loads that exactly match
 * allowedHosts, and calls onSuccessPayment on a "Success=True" URL. The view model later emits
 * Close, which render turns into a success result and a dismissal.
 */
package games.my.cloud.feature_tariff.buy

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.viewModels
import androidx.webkit.WebViewClientCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.tariff.EmptyValueCallback
import app.tariff.HiltTariffFragment
import app.tariff.TariffScreenEvent
import app.tariff.TariffTouchListener
import app.ui.NavigationController
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_tariff.databinding.FragmentTariffBuyBinding
import logging.Logger2
import webview.WebViewKeyListener

class TariffBuyFragment : HiltTariffFragment<FragmentTariffBuyBinding, TariffScreenEvent>() {

    companion object {
        const val NO_STATE = 0
    }

    /**
     * The entries are full URL strings, and onLoadResource tests them by exact string equality, so
     * a listed URL with any extra path or query does not match.
     */
    private val allowedHosts = HashSet<String>().apply {
        addAll(
            arrayOf(
                "https://support.studio.example/",
                "https://docs.studio.example/f2p/instructions_app",
                "https://profile.studio.example/",
                "https://store.studio.example/",
                "https://market.studio.example/",
                "https://trade.example/"
            )
        )
    }

    override fun isFullscreen(): Boolean = true

    private val buyViewModel: TariffBuyViewModel by viewModels()

    override fun getViewModel(): TariffBuyViewModel = buyViewModel

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentTariffBuyBinding =
        FragmentTariffBuyBinding::inflate

    /**
     * Errors go to the shared handleErrors with buyViewModel. Close stores "KEY_ADD_SUCCESS" =
     * true before dismissing, so the result is already set when the sheet closes.
     */
    override fun render(screenEvent: TariffScreenEvent): Unit = when (screenEvent) {
        is TariffScreenEvent.Error -> handleErrors(screenEvent.throwable, buyViewModel)
        TariffScreenEvent.Close -> {
            navigation.setResultValue("KEY_ADD_SUCCESS", true)
            navigation.dismiss()
        }
    }

    /**
     * This class never assigns it, so it must be set before the view model emits Close, or render
     * throws on the uninitialized lateinit.
     */
    lateinit var navigation: NavigationController
    /**
     * While this is false, the sheet callback below pins the sheet to expanded. Nothing in this
     * class sets it to true.
     */
    @JvmField var userTouched = false
    /**
     * Holds "" when the argument is missing. PaymentWebViewClient reads it when it sees a success
     * URL.
     */
    private lateinit var planId: String

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing ARG_URL yields "", and loadUrl still receives it.
        val url = requireArguments().getString("ARG_URL", "")
        planId = requireArguments().getString("ARG_PLAN_ID", "")
        binding!!.run {
            webView.run {
                // Remote WebView debugging is turned on only for debuggable builds.
                if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }
                setOnKeyListener(WebViewKeyListener(this))
                with(settings) {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    loadWithOverviewMode = true
                    useWideViewPort = true
                }
                // Clearing happens before the client is installed and the page loads, so the
                // payment session starts without earlier form data, history or cookies.
                clearFormData()
                clearHistory()
                // Clear any cookies from previous Session
                CookieManager.getInstance().removeAllCookies(EmptyValueCallback.INSTANCE)
                webViewClient = PaymentWebViewClient(this, this@TariffBuyFragment)
                loadUrl(url)
            }

            title.setOnTouchListener(TariffTouchListener(this@TariffBuyFragment))
            // If the root's parent is not a View, no callback is registered and the sheet can be
            // dragged freely.
            val parent = binding!!.root.parent
            if (parent is View) {
                val behavior = BottomSheetBehavior.from(parent)
                val callback = object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Snap back to expanded when dragged, unless userTouched is set
                        if (newState == 1 && !userTouched) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }

                }
                behavior.addBottomSheetCallback(callback)
            }
        }
    }

    /**
     * Keeps a reference to the fragment so it can read allowedHosts and planId and reach the view
     * model.
     */
    class PaymentWebViewClient(
        private val webView: WebView,
        private val fragment: TariffBuyFragment
    ) : WebViewClientCompat() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            Logger2.debug("Processing webView url click... ${request.url}")
            // Returning false lets the WebView load every link itself. The call only logs.
            return false
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            Logger2.debug("loading Resource [$url]")
            if ((url ?: "").endsWith(".pdf") && !(url ?: "").contains("docs.google.com")) {
                // Open PDF files in the Google Docs viewer
                webView.loadUrl("https://docs.google.com/viewer?url=$url")
            }
            if ((url ?: "") in fragment.allowedHosts) {
                view?.stopLoading()
            }
            // A null URL becomes the string "null" here, so it never matches.
            if (url.toString().contains("Success=True")) {
                fragment.getViewModel().onSuccessPayment(fragment.planId)
            }
        }
    }
}
