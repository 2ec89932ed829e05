/*
 * Drives the MyGames OAuth page shown in a web view or a Custom Tab. The constructor reads the
 * launch bundle, getUrl builds the authorization URL with a random state, and shouldOverrideUrl
 * catches the redirect back. parseAuthInfo checks that redirect's parameters and turns them into
 * MRGSAuthInfo, which is sent through the ResultReceiver; failures and cancellation send an
 * MRGSError instead. LoginResultReceiver runs on the main looper and turns either bundle into a
 * call on the login callback.
 */
package ru.pelraro.mrgservice.mygames;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Locale;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSUtils;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.ServerHosts;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;
import ru.pelraro.mrgservice.authentication.MRGSCredentials;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;
import ru.pelraro.mrgservice.internal.Dismissible;
import ru.pelraro.mrgservice.internal.WebDialog;
import ru.pelraro.mrgservice.internal.WebUtils;

public class MyGamesLoginController implements WebDialog {

    /**
     * Held weakly so the controller does not keep a closed dialog alive; dismissal is skipped once
     * the dialog is gone.
     */
    public final WeakReference<Dismissible> dialogRef;
    public final ResultReceiver resultReceiver;

    public final String clientId;
    public final String appId;
    public final String appName;
    public final String redirectUrl;
    public final String authUrl;
    public final String locale;
    public final String clientSource;

    /**
     * Random for each controller, in the range 0 to Integer.MAX_VALUE-1. It is sent in the URL and
     * compared with the redirect's state parameter.
     */
    public final String state = String.valueOf(new SecureRandom().nextInt(Integer.MAX_VALUE) + 0);

    private static final String CHROME_CUSTOM_TAB = "CHROME_CUSTOM_TAB";
    private static final String WEB_VIEW = "WEB_VIEW";

    private static final String LOGIN_RESULT_RECEIVER_KEY = "LOGIN_RESULT_RECEIVER_KEY";
    private static final String CLIENT_ID_KEY = "CLIENT_ID_KEY";
    private static final String APP_ID_KEY = "APP_ID_KEY";
    private static final String APP_NAME_KEY = "APP_NAME_KEY";
    private static final String LANG_KEY = "locale";
    private static final String CLIENT_SOURCE = "CLIENT_SOURCE";

    /**
     * Writes back the keys the constructor reads. state is not among them, so a controller built
     * from these params draws a new state.
     */
    @Override
    public void applyParams(Bundle params) {
        params.putString(APP_ID_KEY, appId);
        params.putString(APP_NAME_KEY, appName);
        params.putString(CLIENT_ID_KEY, clientId);
        params.putString(CLIENT_SOURCE, clientSource);
        params.putString(LANG_KEY, locale);
        params.putParcelable(LOGIN_RESULT_RECEIVER_KEY, resultReceiver);
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // Only the redirect is intercepted. It is consumed, returning true, whether parsing
        // succeeds or fails, and the dialog is then dismissed; any other URL returns false.
        if (url.startsWith(redirectUrl)) {
            try {
                final MRGSAuthInfo authInfo = parseAuthInfo(url);
                final Bundle bundle = new Bundle();
                bundle.putParcelable(LOGIN_RESPONSE, authInfo);
                    resultReceiver.send(RESULT_OK, bundle);
                } catch (ParseException e) {
                    final MRGSError error = new MRGSError(55, e.getMessage());
                    sendError(error);
                }

            final Dismissible dialog = dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * Errors are also sent with RESULT_OK. The receiver tells them apart by the missing
     * LOGIN_RESPONSE entry.
     */
    public final void sendError(MRGSError error) {
        Bundle errorBundle = new Bundle();
        errorBundle.putParcelable(LOGIN_ERROR_KEY, error);
        resultReceiver.send(RESULT_OK, errorBundle);
    }

    /**
     * Checks run in order: a server error, then state, access token, refresh token and expires_in.
     * The first failure becomes a ParseException, which shouldOverrideUrl reports as code 55.
     */
    public final MRGSAuthInfo parseAuthInfo(String url) throws ParseException {
        final Bundle params = WebUtils.parseUriParams(url);

        final String error = params.getString("error");
        if (TextAndFileUtils.isNotEmpty(error)) {
            throw new ParseException(error, 0);
        }

        final String state = params.getString("state");
        if (TextAndFileUtils.isEmpty(state)) {
            throw new ParseException("Can not find state in response", 0);
        }

        if (!state.equals(this.state)) {
            throw new ParseException(String.format(Locale.US, "State %s does not match original %s", state, this.state), 0);
        }

        final String accessToken = params.getString("access_token");
        if (TextAndFileUtils.isEmpty(accessToken)) {
            throw new ParseException("Can not find access token in response", 0);
        }

        final String refreshToken = params.getString("refresh_token");
        if (TextAndFileUtils.isEmpty(refreshToken)) {
            throw new ParseException("Can not find refresh token in response", 0);
        }

        // A missing expires_in defaults to "0" and, like a negative value, is rejected below.
        final int expires = Integer.parseInt(params.getString("expires_in", "0"));
        if (expires <= 0) {
            throw new ParseException("Can not find expires_in in response", 0);
        }

        // The stored expiry is absolute: with expires_in=3600 and current time T, it is stored as
        // T+3600.
        return new MRGSAuthInfo(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkMyGames, accessToken, refreshToken, MRGSUtils.currentUnixTime() + expires);
    }

    @Override
    public void dismiss() {
        // Cancellation reports code 51 through the same receiver path as other errors.
        sendError(new MRGSError(51, "User canceled login"));
    }

    @Override
    public String getUrl() {
        // if true mygames with custom chrome tab support(1) else without suport(0)
        final String supportScheme = "&support_scheme=" + (CHROME_CUSTOM_TAB.equals(clientSource) ? "1" : "0");
        // support_scheme is appended to authUrl before encoding, so it travels inside redirect_uri
        // rather than as a top-level parameter.
        String params = String.format(Locale.US, "?client_id=%s&response_type=code&redirect_uri=%s&state=%s",
                clientId, WebUtils.urlEncode(authUrl + supportScheme), state);

        if (TextAndFileUtils.isNotEmpty(appName)) {
            params += "&client_name=" + WebUtils.urlEncode(appName);
        }
        // locale is appended without encoding; getLocale produces values such as en_US.
        if (locale != null) {
            params += "&lang=" + locale;
        }

        // Web-view logins add disable_popup and signup_exclude; Custom Tab logins do not.
        if (WEB_VIEW.equals(clientSource)) {
            params += "&disable_popup=1";
            params += "&signup_exclude=fb,g";
        }

        // When the mygames.login.url system property is set, it replaces the default base URL.
        return System.getProperty("mygames.login.url", "https://account.login.example/oauth2/") + params;
    }

    public MyGamesLoginController(Dismissible dialog, Bundle params) {
        dialogRef = new WeakReference<>(dialog);

        resultReceiver = params.getParcelable(LOGIN_RESULT_RECEIVER_KEY);

        clientId = params.getString(CLIENT_ID_KEY);

        appId = params.getString(APP_ID_KEY);
        appName = params.getString(APP_NAME_KEY, null);

        // authUrl is built from the MRGS host and appId. With support_scheme added, it becomes the
        // OAuth redirect_uri.
        final String host = ((ServerHosts) MRGService.getMRGSHost()).getHost();
        authUrl = String.format("%spub/mygamesauth.php?mrgs_id=%s", host, appId);

        locale = params.getString(LANG_KEY, null);

        // A bundle without CLIENT_SOURCE is treated as a web-view login.
        clientSource = params.getString(CLIENT_SOURCE, WEB_VIEW);

        if (WEB_VIEW.equals(clientSource)) {
            redirectUrl = String.format("%spub/mygamesloginsuccess.php", host);
        } else {
            redirectUrl = String.format("%s://%spub/mygamesloginsuccess.php",
                    "mygms-" + MRGService.getAppContext().getPackageName(), host.replaceFirst("^\\w+://", ""));
        }
    }

    /**
     * Posts results to the main looper, so the login callback runs on the main thread.
     */
    public static class LoginResultReceiver extends ResultReceiver {

        public final MRGSLoginCallback callback;

        public LoginResultReceiver(MRGSLoginCallback callback) {
            super(new Handler(Looper.getMainLooper()));
            this.callback = callback;
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            // Only RESULT_OK is handled; any other code is ignored and the callback is never
            // called.
            if (resultCode == RESULT_OK) {
                //read result
                MRGSAuthInfo credentialsBundle = resultData.getParcelable(MyGamesLoginController.LOGIN_RESPONSE);
                MRGSCredentials credentials = new MRGSCredentials(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkMyGames);
                credentials.setAuthInfo(credentialsBundle);

                if(credentialsBundle != null) {
                    callback.onSuccess(credentials);
                } else {
                    // With no auth info, a carried error is passed on, and an empty bundle is
                    // treated as cancellation with code 51.
                    MRGSError error = resultData.getParcelable(MyGamesLoginController.LOGIN_ERROR_KEY);
                    if (error != null) {
                        callback.onError(error);
                    } else {
                        callback.onError(new MRGSError(51, "User canceled login"));
                    }
                }
            }
        }
    }

    private static final String LOGIN_RESPONSE = "LOGIN_RESPONSE";
    private static final String LOGIN_ERROR_KEY = "LOGIN_ERROR_KEY";
    /**
     * Every send from the controller uses this code, for both success and error bundles.
     */
    private static final int RESULT_OK = 1233123;
}
