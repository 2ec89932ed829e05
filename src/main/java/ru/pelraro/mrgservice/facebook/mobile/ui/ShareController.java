/*
 * Runs a web share dialog and reports its outcome through a ResultReceiver taken from the launch
 * extras. The constructor builds a redirect prefix from the app id and embeds it in the dialog
 * URL. The hosting screen loads getUrl and passes each navigation to shouldOverrideUrl. A
 * navigation starting with the prefix is parsed for a "to" list, sent as a result, marks the
 * controller as responded and dismisses the host. dismiss sends a cancellation only while
 * responded is unset, so a handled redirect followed by dismiss yields one result, not two.
 */
package ru.pelraro.mrgservice.facebook.mobile.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.facebook.MRGSFacebook;
import ru.pelraro.mrgservice.internal.Dismissible;
import ru.pelraro.mrgservice.internal.WebDialog;
import ru.pelraro.mrgservice.internal.WebUtils;

public class ShareController implements WebDialog {

    /**
     * Result code carried by every bundle sendResult sends; ShareResultReceiver ignores any other
     * code.
     */
    public static final int REQUEST_CODE = 1233123;

    public final ResultReceiver resultReceiver;
    public final String redirectPrefix;
    public final String dialogUrl;
    /**
     * Set once a redirect result has been sent; dismiss reads it to suppress the cancellation.
     */
    public boolean responded;
    /**
     * Held weakly, so the controller does not keep the host reachable; if the host has been
     * collected, shouldOverrideUrl skips the dismissal.
     */
    private final WeakReference<Dismissible> dismissRef;

    public ShareController(MRGSFacebook facebook, Dismissible dismiss, Bundle extras) {
        this.dismissRef = new WeakReference<>(dismiss);
        this.redirectPrefix = "fb" + facebook.getAppSettings().appId + "://authorize";
        // The base can be replaced through the facebook.dialog.url system property; the query
        // requests the send dialog in popup display.
        this.dialogUrl = System.getProperty("facebook.dialog.url", "https://m.facebook.com/dialog/")
            + String.format(Locale.US, "send?app_id=%s&redirect_uri=%s&display=popup&link=%s",
            facebook.getAppSettings().appId, WebUtils.urlEncode(redirectPrefix),
            WebUtils.urlEncode("https://share-link.example"));
        // applyParams writes the receiver back under this same key, so params built from it carry
        // the receiver forward.
        this.resultReceiver = extras.getParcelable("RESULT_RECEIVER_KEY");
    }

    @Override
    public void applyParams(Bundle params) {
        params.putParcelable("RESULT_RECEIVER_KEY", resultReceiver);
        params.putString("DIALOG_TYPE", "SHARE");
    }

    @Override
    public String getUrl() {
        return dialogUrl;
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // Any other URL returns false and is left to the caller.
        if (url.startsWith(redirectPrefix)) {
            Bundle params = WebUtils.parseUriParams(url);
            Pair<ArrayList<String>, MRGSError> result;
            // A redirect without a "to" list is reported as error 55 rather than as an empty list.
            ArrayList<String> to = params.getStringArrayList("to");
            if (to != null) {
                result = new Pair<ArrayList<String>, MRGSError>(to, null);
            } else {
                result = new Pair<ArrayList<String>, MRGSError>(null,
                    new MRGSError(55, "Can not get users list"));
            }
            sendResult(result.first, result.second);
            // Set before host.dismiss(), so a dismiss reaching this controller afterwards sends no
            // cancellation.
            responded = true;
            Dismissible host = dismissRef.get();
            if (host != null) {
                host.dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * An absent key means an absent value: an error result has no RESPONSE_KEY and a success has
     * no RESPONSE_ERROR.
     */
    public final void sendResult(ArrayList<String> users, MRGSError error) {
        Bundle values = new Bundle();
        if (error != null) {
            values.putParcelable("RESPONSE_ERROR", error);
        }
        if (users != null) {
            values.putStringArrayList("RESPONSE_KEY", users);
        }
        resultReceiver.send(REQUEST_CODE, values);
    }

    @Override
    public void dismiss() {
        // A cancellation is reported as error 51 with no user list, unless a redirect was handled.
        if (!responded) {
            sendResult(null, new MRGSError(51, "User canceled"));
        }
    }

    public static class ShareResultReceiver extends ResultReceiver {

        protected ShareResultReceiver() {
            // A null handler makes onReceiveResult run directly on the thread that calls send.
            super(null);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == REQUEST_CODE) {
                // No listener is attached to receive the result, so it is only logged.
                MRGSError error = resultData.getParcelable("RESPONSE_ERROR");
                MRGSLog.verbose("MRGSFacebook share result: " + resultData.getStringArrayList("RESPONSE_KEY") + ", error: " + error);
            }
        }
    }
}
