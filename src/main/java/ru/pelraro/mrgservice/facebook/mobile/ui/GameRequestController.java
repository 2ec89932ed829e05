package ru.pelraro.mrgservice.facebook.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.media.StringJoins;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.facebook.MRGSFacebook;
import ru.pelraro.mrgservice.internal.Dismissible;
import ru.pelraro.mrgservice.internal.WebDialog;
import ru.pelraro.mrgservice.internal.WebUtils;
import ru.pelraro.mrgservice.social.MRGSSocial;

public class GameRequestController implements WebDialog {
    /**
     * Held weakly, so the controller does not keep the host activity alive; a cleared reference
     * just skips dismissing.
     */
    public final WeakReference<Dismissible> hostRef;
    public final String requestUrl;
    public final String callbackUrl;
    public final ResultReceiver resultReceiver;
    public final ArrayList<String> friends = new ArrayList<>();
    public final boolean notInGame;

    public String title;
    public String message;
    /**
     * Set once a redirect has been handled, so a later dismiss does not send a second, cancel
     * result.
     */
    public boolean responded;

    public GameRequestController(MRGSFacebook facebook, Dismissible dismissible, Bundle params) {
        hostRef = new WeakReference<>(dismissible);

        String packageName = MRGService.getAppContext().getPackageName();
        callbackUrl = StringJoins.join("fbconnect://cct.", packageName);
        MRGSLog.vp("MRGSFacebook GameRequestController callbackUrl: " + callbackUrl);

        String paramsString = String.format(Locale.US, "apprequests?app_id=%s&redirect_uri=%s",
                facebook.getAppSettings().appId,
                WebUtils.urlEncode(callbackUrl));

        // The base address can be replaced through the facebook.dialog.url system property; the
        // redirect URI is URL-encoded because it sits inside the query.
        requestUrl = StringJoins.join(System.getProperty("facebook.dialog.url", "https://m.facebook.com/dialog/"), paramsString);
        MRGSLog.vp("MRGSFacebook GameRequestController requestUrl: " + requestUrl);

        resultReceiver = params.getParcelable("RESULT_RECEIVER_KEY");
        notInGame = params.getBoolean("NOT_IN_GAME");
        message = params.getString("MESSAGE", "");
        title = params.getString("TITLE", "");
        // Reads the same keys that requestWithChromeTabs and applyParams write, so one constructor
        // serves both first launch and recreation; a missing FRIENDS list leaves friends empty.
        final List<String> savedFriends = params.getStringArrayList("FRIENDS");
        if (savedFriends != null) {
            friends.clear();
            friends.addAll(savedFriends);
        }
    }

    public static void requestWithChromeTabs(Activity activity, String title, String message,
                                             boolean notInGame, List<String> requestedFriends,
                                             final MRGSSocial.GameRequestResultCallback callback) {
        MRGSLog.vp("MRGSFacebook requestWithChromeTabs");

        Bundle params = new Bundle();
        params.putParcelable("RESULT_RECEIVER_KEY", new GameRequestResultReceiver(callback));
        params.putString("DIALOG_TYPE", "REQUEST");
        params.putString("TITLE", title);
        params.putString("MESSAGE", message);
        params.putBoolean("NOT_IN_GAME", notInGame);
        // An empty friend list is left out, so the constructor finds no FRIENDS entry and the
        // dialog URL gets no to parameter.
        if (requestedFriends != null && !requestedFriends.isEmpty()) {
            params.putStringArrayList("FRIENDS", new ArrayList<>(requestedFriends));
        }
        Intent intent = new Intent(activity, CustomTabMainActivity.class)
                .putExtra("CustomTabMainActivity.extra_params", params);
        activity.startActivity(intent);
    }

    @Override
    public void applyParams(Bundle outState) {
        // Saves everything the constructor reads; the URLs are not saved because the constructor
        // rebuilds them from app settings and the package name.
        outState.putParcelable("RESULT_RECEIVER_KEY", resultReceiver);
        outState.putString("DIALOG_TYPE", "REQUEST");
        outState.putBoolean("NOT_IN_GAME", notInGame);
        outState.putString("MESSAGE", message);
        outState.putString("TITLE", title);
        outState.putStringArrayList("FRIENDS", friends);

    }

    @Override
    public String getUrl() {
        // Optional parts are appended only when set; for title "Hi" and friends ["1","2"], the URL
        // ends with &title=Hi&to= followed by the encoded "1,2".
        StringBuilder urlBuilder = new StringBuilder(requestUrl);

        if (!com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(message)) {
            String encodedMessage = WebUtils.urlEncode(message);
            urlBuilder.append("&message=").append(encodedMessage);
        }
        if (!com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(title)) {
            String encodedTitle = WebUtils.urlEncode(title);
            urlBuilder.append("&title=").append(encodedTitle);
        }
        if (!friends.isEmpty()) {
            String friendsString = com.google.android.play.core.appupdate.TextAndFileUtils.join(friends, ",");
            String encodedFriends = WebUtils.urlEncode(friendsString);
            urlBuilder.append("&to=").append(encodedFriends);
        }
        if (notInGame) {
            String excludeAppUsersParam = "app_non_users";
            urlBuilder.append("&filters=").append(excludeAppUsersParam);
        }
        return urlBuilder.toString();
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // A URL not starting with the callback is left alone, and the method returns the current
        // responded flag, which stays false until a redirect has been handled.
        if (url.startsWith(callbackUrl)) {
            Bundle params = WebUtils.parseUriParams(url);

            ArrayList<String> friendsResult;
            MRGSError error;

            // A to list is treated as success. Otherwise a URL-decoded error_message becomes the
            // error, and with neither present the result is the fixed "Can not get users list"
            // error; both errors use code 55.
            final ArrayList<String> to = params.getStringArrayList("to");
            if (to != null) {
                friendsResult = to;
                error = null;
            } else {
                final String errorStr = params.getString("error_message", "");
                if (!com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(errorStr)) {
                    String errorMessage = errorStr;

                    try {
                        errorMessage = URLDecoder.decode(errorStr, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace(); // Should never happen UTF-8 is always supported.
                    }

                    error = new MRGSError(55, errorMessage);
                    friendsResult = null;
                } else {
                    friendsResult = null;
                    error = new MRGSError(55, "Can not get users list");
                }
            }

            sendResult(friendsResult, error);
            // Set before the host finishes, so the controller dismiss that the activity calls in
            // onResume after this redirect sends no cancel.
            responded = true;
            final Dismissible dismissible = hostRef.get();
            if (dismissible != null) {
                dismissible.dismiss();
            }
        }
        return responded;
    }

    @Override
    public void dismiss() {
        // Sends the cancel result with code 51 only when no redirect result was sent.
        if (!responded) {
            sendResult(null, new MRGSError(51, "User canceled"));
        }
    }

    /**
     * The error goes under RESPONSE_ERROR and the list under RESPONSE_KEY. The receiver checks the
     * error first, so a bundle with neither reaches onSuccess with a null list.
     */
    public final void sendResult(ArrayList<String> result, MRGSError error) {
        Bundle bundle = new Bundle();
        if (error != null) {
            bundle.putParcelable("RESPONSE_ERROR", error);
        }
        if (result != null) {
            bundle.putStringArrayList("RESPONSE_KEY", result);
        }
        // 1233123 is the only code GameRequestResultReceiver acts on; it ignores any other code.
        resultReceiver.send(1233123, bundle);
    }

    public static class GameRequestResultReceiver extends ResultReceiver {
        public final MRGSSocial.GameRequestResultCallback callback;

        public GameRequestResultReceiver(MRGSSocial.GameRequestResultCallback callback) {
            // A main-looper Handler makes onReceiveResult, and so the callback, run on the main
            // thread whatever thread calls send.
            super(new Handler(Looper.getMainLooper()));

            this.callback = callback;
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 1233123) {
                MRGSError error = resultData.getParcelable("RESPONSE_ERROR");
                if (error != null) {
                    callback.onError(error);
                } else {
                    ArrayList<String> result = resultData.getStringArrayList("RESPONSE_KEY");
                    callback.onSuccess(result);
                }
            }
        }
    }
}
