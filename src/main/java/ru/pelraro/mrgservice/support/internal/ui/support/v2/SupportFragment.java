/*
 * Shows the support web page in a WebView and connects it to the app through local broadcasts.
 * onViewCreated sets up cookies, JavaScript, DOM storage and both clients. SupportWebViewClient
 * watches for a #/close URL and for load errors, and file uploads go through
 * UploadFileChromeClient, which gets its activity results through this fragment. Downloads offered
 * by the page start FileDownloaderActivity. While started, the fragment listens for that
 * activity's DOWNLOAD_START broadcast and for the system download-complete broadcast. closeSupport
 * and showError send the same callback action, and showError adds an ERROR_MESSAGE extra.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.BaseFragment;
import download.DownloadCompleteReceiver;
import download.DownloadStartReceiver;
import games.my.cloud.R;

import java.io.IOException;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMetrics;
import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

public class SupportFragment extends BaseFragment implements DownloadListener, SupportFragmentMarker, UploadFileChromeClient.FileChooserHost, DownloadStartReceiver.Listener, DownloadCompleteReceiver.Listener {
    /**
     * Prefix for the log line written by showError.
     */
    public static final String TAG = SupportFragment.class.getSimpleName();
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Created in onViewCreated; onActivityResult forwards to it, so a result that arrives before
     * the view exists would find it unset.
     */
    public UploadFileChromeClient chromeClient;
    /**
     * Used only after a null check, in onViewCreated, onDestroyView and onDownloadStart.
     */
    public SupportCallbacks callbacks;
    /**
     * Lets closeSupport do its work once, even though the back key and onDestroyView can both
     * reach it.
     */
    public boolean sessionClosed = false;

    /**
     * Back first steps through the WebView history and closes support only when there is no
     * earlier page; it always reports the event as handled.
     */
    @Override
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeSupport();
        }
        return true;
    }

    /**
     * Does nothing when there is no activity or a close has already run. Otherwise it calls
     * setUserHasInSupport if the support object exists, broadcasts the callback action with no
     * extras, and finishes the activity. If onDestroyView calls it while the activity is
     * finishing, isFinishing is true and finish is not called again.
     */
    public final void closeSupport() {
        Activity activity = getActivity();
        if (activity != null && !sessionClosed) {
            MRGSMyComSupport myComSupport = MRGSMyComSupport.getMyComSupport();
            if (myComSupport != null) {
                myComSupport.setUserHasInSupport();
            }
            sessionClosed = true;
            Intent closeIntent = new Intent("MRGSMyComSupportActivityCallback");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(closeIntent);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Always logs; the broadcast with the message is sent only while the fragment still has a
     * context.
     */
    public void showError(String errorMessage) {
        MRGSLog.vp(TAG + " " + errorMessage);
        Context context = getContext();
        if (context != null) {
            Intent errorIntent = new Intent("MRGSMyComSupportActivityCallback");
            errorIntent.putExtra("ERROR_MESSAGE", errorMessage);
            LocalBroadcastManager.getInstance(context).sendBroadcast(errorIntent);
        }
    }

    /**
     * An inner, non-static class, so it can call the fragment's closeSupport and isDetached.
     */
    public class SupportWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        // The support page signals that it wants to be closed through this URL fragment
        public final void checkCloseUrl(String url) {
            if (url.contains("#/close") && !isDetached()) {
                closeSupport();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Checked at both page start and page finish so the close reacts early; sessionClosed
            // keeps the second check from sending another broadcast.
            checkCloseUrl(url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            checkCloseUrl(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            MRGSMetrics.addMetric(
                    -18, 0, 0, 1
            );
            // For example, description Connection refused with code -6 gives the message
            // Connection refused (-6).
            IOException exception = new IOException(description + " (" + errorCode + ")");
            if (!isDetached()) {
                // The runnable works on the WebView, so it is posted to the main thread; nothing
                // is posted once the fragment is detached.
                ExecutorHelper.postToMainThread(new SupportErrorRunnable(SupportFragment.this, exception));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chrome client ignores any request code except its own file chooser code.
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mrgs_fragment_support, container, false);
    }

    /**
     * Notifies the callbacks first. If the activity is finishing for another reason, such as an
     * error, the session is still closed here so the callback broadcast is sent.
     */
    @Override
    public void onDestroyView() {
        if (callbacks != null) {
            callbacks.onSupportClosed();
        }
        Activity activity = getActivity();
        if (activity != null && activity.isFinishing()) {
            closeSupport();
        }
        super.onDestroyView();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Context context = getContext();
        if (context == null || this.callbacks == null) {
            return;
        }
        MyComSupportParams params = this.callbacks.getParams();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("userAgent", userAgent);
        bundle.putString("contentDisposition", contentDisposition);
        bundle.putString("mimeType", mimeType);
        bundle.putParcelable("params", params);
        Intent intent = new Intent(context, FileDownloaderActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = getContext();
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter("ru.pelraro.mrgservice.action.DOWNLOAD_START");
            LocalBroadcastManager.getInstance(context).registerReceiver(downloadReceiver, intentFilter);

            IntentFilter downloadCompleteIntentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
            context.registerReceiver(fileCompleteReceiver, downloadCompleteIntentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(downloadReceiver);
            context.unregisterReceiver(fileCompleteReceiver);
        }
    }

    /**
     * Created once with this fragment as listener, so onStart and onStop register and unregister
     * the same instances.
     */
    public final DownloadStartReceiver downloadReceiver = new DownloadStartReceiver(this);
    public final DownloadCompleteReceiver fileCompleteReceiver = new DownloadCompleteReceiver(this);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (WebView) view.findViewById(R.id.web_view);
        progressBar = (ProgressBar) view.findViewById(R.id.loader_view);

        // Cookies are accepted for this WebView, including third-party and file-scheme cookies.
        // The shared CookieManager then holds the session that FileDownloaderActivity adds to its
        // download request.
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().acceptCookie();
        int apiLevel = Build.VERSION.SDK_INT;
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new SupportWebViewClient());
        chromeClient = new UploadFileChromeClient(this);
        webView.setDownloadListener(this);
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // setSafeBrowsingEnabled exists only from API 26, hence the version check.
        if (apiLevel >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }

        // Called last, so the callback sees a WebView that is fully configured.
        if (callbacks != null) {
            callbacks.onSupportReady();
        }
    }
}
