/*
 * Shows a login web page inside a dialog fragment and passes each navigation to a
 * MyGamesLoginController. onAttach builds the controller from the fragment arguments, and onAttach
 * runs before the dialog and view are created, so the controller already exists when onCreateView
 * loads its URL into the WebView. The WebView has JavaScript, DOM storage and cookies turned on.
 * The inner WebViewClient sends every URL change to the controller and shows the loader view while
 * a page loads. On an SSL error it reports code 55 to the controller and closes the dialog.
 * Pressing back tells the controller to dismiss before the dialog itself closes.
 */
package ru.pelraro.mrgservice.mygames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.authentication.R;
import ru.pelraro.mrgservice.internal.Dismissible;

public class MyGamesLoginFragment extends DialogFragment implements Dismissible {
    /**
     * Set in onAttach from the fragment arguments. The dialog, the view and the client callbacks
     * all read it without a null check, except onReceivedSslError.
     */
    public MyGamesLoginController loginController;
    public View loader;
    public WebView webView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final Bundle arguments = getArguments();
        loginController = new MyGamesLoginController(this, arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.LoginFragmentTheme) {
            @Override
            public void onBackPressed() {
                loginController.dismiss();
                dismiss();
            }
        };
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.login_fragment, container);
        webView = view.findViewById(R.id.webview);
        loader = view.findViewById(R.id.loader);

        // All cookie settings are applied before the first loadUrl, so the cookies the login page
        // sets, including third-party ones for this WebView, are kept from the first request on.
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setAcceptCookie(true);
        final int sdkInt = Build.VERSION.SDK_INT;
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        webView.setWebViewClient(new MyGamesWebViewClient());
        webView.setWebChromeClient(new MyGamesChromeClient());
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMinimumFontSize(1);
        settings.setMinimumLogicalFontSize(1);
        if (sdkInt >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
        // The controller builds the address from the arguments it received in onAttach.
        final String url = loginController.getUrl();
        webView.loadUrl(url);

        return view;
    }

    public class MyGamesWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            super.onReceivedSslError(view, handler, error);
            // A missing controller means nothing is reported and the dialog stays open.
            if (loginController != null) {
                final String message;
                if (error != null) {
                    // Adds the numeric primary SslError code to the message.
                    message = "ssl error with code: " + error.getPrimaryError();
                } else {
                    message = "ssl error";
                }
                // The error goes to the controller before dismiss, so it sees the failure while
                // the dialog still exists.
                loginController.sendError(new MRGSError(55, message));
                dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returning true stops the WebView from loading the URL itself. Returning false lets
            // the navigation go ahead.
            return loginController.shouldOverrideUrl(url);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // The loader stays visible from page start until onPageFinished hides it.
            loader.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            loader.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    public static class MyGamesChromeClient extends WebChromeClient {
        @SuppressLint("DefaultLocale")
        @Override
        public boolean onConsoleMessage(final ConsoleMessage message) {
            // Logs the level name and the text, for example "ERROR - x is undefined", then keeps
            // the default handling.
            MRGSLog.vp("MRGSMyGames Console " + String.format("%s - %s", message.messageLevel(), message.message()));
            return super.onConsoleMessage(message);
        }
    }
}
