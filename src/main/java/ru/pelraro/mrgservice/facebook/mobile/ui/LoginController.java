package ru.pelraro.mrgservice.facebook.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.media.StringJoins;

import settings.AppSettings;
import auth.TokenCallback;

import optional.Optional;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.facebook.MRGSFacebook;
import ru.pelraro.mrgservice.facebook.mobile.data.LoginResponse;
import ru.pelraro.mrgservice.internal.Dismissible;
import ru.pelraro.mrgservice.internal.WebDialog;
import ru.pelraro.mrgservice.internal.WebUtils;

public class LoginController implements WebDialog {
    /**
     * Built once in the constructor, and getUrl returns it unchanged.
     */
    public final String loginUrl;
    public final String callbackUrl;
    public final ResultReceiver resultReceiver;
    public final String source;
    public final WeakReference<Dismissible> hostRef;
    /**
     * The value placed in the state query parameter; LoginResponse builds a Token only when the
     * redirect returns this same string.
     */
    public String state;
    public boolean responded;

    public LoginController(MRGSFacebook facebook, Dismissible dismissible, String source, Bundle params) {
        this.hostRef = new WeakReference<Dismissible>(dismissible);

        String packageName = MRGService.getAppContext().getPackageName();
        this.callbackUrl = StringJoins.join("fbconnect://cct.", packageName);
        String formattedParams = String.format(Locale.US,
                "oauth?client_id=%s&auth_type=rerequest&sdk=ios&display=touch&response_type=token&redirect_uri=%s",
                facebook.getAppSettings().appId,
                WebUtils.urlEncode(this.callbackUrl));

        try {
            AppSettings appSettings = facebook.getAppSettings();
            // A scope parameter is added only when requestedScopes is non-empty, joined with
            // commas and UTF-8 URL-encoded, so scopes email and user_friends give
            // scope=email%2Cuser_friends.
            if (new ArrayList<>(appSettings.requestedScopes).size() > 0) {
                appSettings = facebook.getAppSettings();
                formattedParams = formattedParams +
                        "&scope=" + URLEncoder.encode(com.google.android.play.core.appupdate.TextAndFileUtils.join(
                        new ArrayList<>(appSettings.requestedScopes), ","), "UTF-8");
            }
            formattedParams = formattedParams + "&cbt=" + System.currentTimeMillis();
            // nextInt(Integer.MAX_VALUE) gives a value from 0 to Integer.MAX_VALUE - 1, written in
            // decimal as the state.
            String state = String.valueOf(new SecureRandom().nextInt(Integer.MAX_VALUE) + 0);
            this.state = state;
            formattedParams = formattedParams + "&state=" + state;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        formattedParams = StringJoins.join(System.getProperty("facebook.dialog.url", "https://m.facebook.com/dialog/"), formattedParams);
        this.loginUrl = formattedParams;
        // Only the receiver comes from params; the URL and state are generated afresh on each
        // construction, including recreation from saved state.
        this.resultReceiver = params.getParcelable("LOGIN_RESULT_RECEIVER_KEY");
        this.source = source;
    }

    public static void loginInChromeTabs(Activity activity, final TokenCallback callback) {
        MRGSLog.vp("MRGSFacebook LoginController loginInChromeTabs");

        Bundle params = new Bundle();
        params.putParcelable("LOGIN_RESULT_RECEIVER_KEY", new LoginResultReceiver(callback));
        params.putString("DIALOG_TYPE", "LOGIN");
        Intent intent = new Intent(activity, CustomTabMainActivity.class)
                .putExtra("CustomTabMainActivity.extra_params", params);
        activity.startActivity(intent);
    }

    @Override
    public void applyParams(Bundle outState) {
        // Saves only the receiver and the dialog type, which is all that the constructor and
        // createController read.
        outState.putParcelable("LOGIN_RESULT_RECEIVER_KEY", resultReceiver);
        outState.putString("DIALOG_TYPE", "LOGIN");
    }

    @Override
    public String getUrl() {
        return loginUrl;
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // The response is sent and responded is set before the host is dismissed, so the
        // controller dismiss that the activity calls in onResume afterwards sends no cancel.
        if (url.startsWith(callbackUrl)) {
            final LoginResponse loginResponse = new LoginResponse(url, source, state);
            final Bundle bundle = new Bundle();
            // LoginResponse is Parcelable, so the parsed token and error travel inside the bundle
            // through the ResultReceiver.
            bundle.putParcelable("LOGIN_RESPONSE", loginResponse);

            resultReceiver.send(1233123, bundle);
            responded = true;

            Dismissible dismissible = hostRef.get();

            if (dismissible != null) {
                dismissible.dismiss();
            }

            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        // An empty bundle signals cancel. The receiver finds no LOGIN_RESPONSE and reports code
        // 51. Only when no redirect was handled.
        if (responded) {
            return;
        }
        final Bundle bundle = new Bundle();
        resultReceiver.send(1233123, bundle);
    }

    public static class LoginResultReceiver extends ResultReceiver {
        public final TokenCallback callback;

        public LoginResultReceiver(TokenCallback callback) {
            // Results are posted to the main looper, so the TokenCallback runs on the main thread.
            super(new Handler(Looper.getMainLooper()));
            this.callback = callback;
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 1233123) {
                LoginResponse loginResponse = resultData.getParcelable("LOGIN_RESPONSE");
                if (loginResponse != null) {
                    // An error response whose Optional holds no MRGSError, such as a state
                    // mismatch or an expired token with no error parameter, is reported as code -1
                    // "login empty error".
                    if (loginResponse.isError()) {
                        Optional<MRGSError> error = loginResponse.getError();
                        MRGSError emptyError = new MRGSError(-1, "login empty error");
                        callback.onError(error.hasFirstValue() ? error.get() : emptyError);
                    } else {
                        callback.onSuccess(loginResponse.getToken());
                    }
                } else { // no response means the dialog was closed before login finished
                    callback.onError(new MRGSError(51, "User canceled login"));
                }
            }
        }
    }

}
