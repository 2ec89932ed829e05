/*
 * Runs on the main thread after a WebView load error. It blanks the page, reports the exception
 * message (or "unknown" when there is none) and finishes the host activity if the fragment still
 * has one.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

import android.app.Activity;

public class SupportErrorRunnable implements Runnable {
    public final SupportFragment fragment;
    public final Exception e;

    public SupportErrorRunnable(SupportFragment fragment, Exception e) {
        this.fragment = fragment;
        this.e = e;
    }

    @Override
    public void run() {
        fragment.webView.loadUrl("about:blank");
        String message = e.getMessage();
        if (message == null) {
            message = "unknown";
        }
        fragment.showError(message);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
