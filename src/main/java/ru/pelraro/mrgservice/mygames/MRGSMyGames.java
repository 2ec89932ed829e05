/*
 * Implements MRGSAuthentication for MyGames. A process-wide instance restores an encrypted user
 * file and a saved token at construction and keeps them in volatile Optionals. login opens a
 * Custom Tab or a web-view dialog driven by MyGamesLoginController. LoginCallbackWrapper then
 * stores the token and fetches user info, and UserInfoCallback saves the user. refreshToken renews
 * a token that is expiring soon, coalesces concurrent requests in pendingCallbacks and delivers
 * results on the main thread through notifyCallbacks. A refresh error other than code 57 wipes the
 * session and notifies the external logout callback, or queues that notice for later.
 */
package ru.pelraro.mrgservice.mygames;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;
import callbacks.NoOpConsumer;
import optional.Optional;
import parcel.ParcelCodec;
import app.mygames.auth.AccessTokenUrl;
import app.mygames.auth.MyGamesLoginTask;
import app.mygames.auth.RefreshTokenUrl;
import app.mygames.auth.UserInfoTask;
import ru.pelraro.mrgservice.AppInfo;
import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.MRGSUtils;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.TokenStorage;
import ru.pelraro.mrgservice.UserFileStore;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSAuthentication;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;
import ru.pelraro.mrgservice.authentication.MRGSAvatarCallback;
import ru.pelraro.mrgservice.authentication.MRGSCredentials;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;
import ru.pelraro.mrgservice.internal.AuthExpiry;
import ru.pelraro.mrgservice.internal.WebUtils;
import ru.pelraro.mrgservice.internal.mygames.UserDataStore;
import ru.pelraro.mrgservice.mygames.ui.CustomTabMainActivity;
import ru.pelraro.mrgservice.utils.optional.BiConsumer;

public class MRGSMyGames implements MRGSAuthentication {

    /**
     * Set once by createInstance with double-checked locking. It is volatile so other threads see
     * a fully built object.
     */
    public static volatile MRGSMyGames instance;

    public final String appId;
    public final String clientId;
    public final String storageId;

    /**
     * Remembers a refresh-forced logout that happened before any external logout callback was
     * registered. setOnExternalLogoutCallback delivers it once and then clears it.
     */
    public boolean logoutPending = false;
    public Optional<MRGSAuthentication.ExternalLogoutCallback> externalLogoutCallback = (Optional) Optional.EMPTY;
    public boolean localisationEnabled = false;

    /**
     * Callbacks waiting on the in-flight refresh; a non-empty list means a request is running. It
     * is guarded by its own monitor and drained only by notifyCallbacks.
     */
    public final List<BiConsumer<MRGSAuthInfo, MRGSError>> pendingCallbacks = new ArrayList<>();

    /**
     * Written by login, refresh and logout on different threads. It is volatile so isLoggedIn and
     * getAuthInfo read the latest value.
     */
    public volatile Optional<MRGSAuthInfo> authInfo;
    public volatile Optional<MRGSUser> user;

    /**
     * Later calls return the existing instance and ignore their arguments.
     */
    public static MRGSMyGames createInstance(String appId, String clientId, String storageId) {
        if (instance == null) {
            synchronized (MRGSMyGames.class) {
                if (instance == null) {
                    instance = new MRGSMyGames(appId, clientId, storageId);
                }
            }
        }
        return instance;
    }

    /**
     * Logs an error but still returns null when createInstance has not run.
     */
    public static MRGSMyGames getInstance() {
        if (instance == null) {
            MRGSLog.error("MRGSMyGames not initialized!!!");
        }
        return instance;
    }

    /**
     * Null when localisation is off or the language is empty. "en" maps to "en_US";
     * other codes are doubled, e.g. "ru" becomes "ru_RU".
     */
    public final String getLocale() {
        if (!localisationEnabled) {
            return null;
        } else {
            String language = MRGSDevice.instance().getLanguage();
            if (!TextAndFileUtils.isEmpty(language)) {
                return language.equals("en") ? "en_US" : language + "_" + language.toUpperCase();
            } else {
                return null;
            }
        }
    }

    /**
     * Restores state in order: the user file first, then the token, then a background refresh if
     * the token holds an access token. A user file that fails to decrypt or parse leaves user
     * empty.
     */
    public MRGSMyGames(String appId, String clientId, String storageId) {
        this.appId = appId;
        this.clientId = clientId;
        this.storageId = storageId;

        final UserFileStore userStore = UserFileStore.forDirectory(storageId);
        Optional<MRGSUser> user = (Optional) Optional.EMPTY;
        final byte[] file = TextAndFileUtils.readFile(userStore.getUserFile());
        if (file != null) {
            final byte[] rawUser = MRGSUtils.tryDecrypt(file, UserDataStore.cipherKey.getBytes(), false);
            if (rawUser == null) {
                MRGSLog.error("UserStorage can not decode user");
            } else {
                try {
                    user = Optional.ofNullable(userStore.copyUser(ParcelCodec.fromBytes(rawUser, MRGSUser.CREATOR)));
                } catch (Exception ex) {
                    MRGSLog.error(ex);
                }
            }
        }
        this.user = user;

        this.authInfo = TokenStorage.forMyGames(this.storageId).load();
        // NoOpConsumer discards the result; the refresh only updates stored state, or clears it on
        // failure.
        if (isLoggedIn()) {
            refreshToken(NoOpConsumer.INSTANCE);
        }
    }

    @Override
    public MRGSAuthenticationNetwork getNetwork() {
        return MRGSAuthenticationNetwork.MRGSAuthenticationNetworkMyGames;
    }

    public static String getSdkName() {
        return "MyGames";
    }

    @Override
    public boolean isLoggedIn() {
        // A saved token whose access token is empty counts as logged out.
        return authInfo.hasFirstValue() && !TextAndFileUtils.isEmpty(authInfo.get().accessToken());
    }

    @Override
    public MRGSAuthInfo getAuthInfo() {
        return authInfo.orElse(null);
    }

    @Override
    public void login(MRGSLoginCallback callback) {
        // Error code 56 is reported synchronously when MRGService has no current activity.
        final Activity activity = MRGService.instance().getCurrentActivity();
        if (activity == null) {
            callback.onError(new MRGSError(56, "No activity attached"));
        } else if (WebUtils.hasCustomTabsBrowser(activity)) {
            final String locale = getLocale();
            final LoginCallbackWrapper callbackWrapper = new LoginCallbackWrapper(callback);
            final String appName = AppInfo.getInstance().getApplicationBundleName();
            Bundle params = new Bundle();
            params.putParcelable("LOGIN_RESULT_RECEIVER_KEY", new MyGamesLoginController.LoginResultReceiver(callbackWrapper));
            params.putString("APP_ID_KEY", appId);
            params.putString("APP_NAME_KEY", appName);
            params.putString("CLIENT_ID_KEY", clientId);
            params.putString("locale", locale);
            params.putString("CLIENT_SOURCE", "CHROME_CUSTOM_TAB");

            Intent startActivity = new Intent(activity, CustomTabMainActivity.class);
            startActivity.putExtra("CustomTabMainActivity.extra_params", params);
            activity.startActivity(startActivity);
        } else {
            final String locale = getLocale();
            final LoginCallbackWrapper callbackWrapper = new LoginCallbackWrapper(callback);
            final String appName = AppInfo.getInstance().getApplicationBundleName();
            DialogFragment dialog = new MyGamesLoginFragment();
            MyGamesLoginController.LoginResultReceiver resultReceiver = new MyGamesLoginController.LoginResultReceiver(callbackWrapper);
            Bundle params = new Bundle();
            params.putParcelable("LOGIN_RESULT_RECEIVER_KEY", resultReceiver);
            params.putString("APP_ID_KEY", appId);
            params.putString("APP_NAME_KEY", appName);
            params.putString("CLIENT_ID_KEY", clientId);
            params.putString("CLIENT_SOURCE", "WEB_VIEW");
            params.putString("locale", locale);
            dialog.setArguments(params);
            dialog.show(activity.getFragmentManager(), "MRGSMyGames");
        }
    }

    @Override
    public void loginWithScopes(List<String> allowedScopes, MRGSLoginCallback callback) {
        login(callback);
    }

    @Override
    public synchronized void logout() {
        authInfo = (Optional) Optional.EMPTY;
        TokenStorage.forMyGames(storageId).getFile().delete();
        user = (Optional) Optional.EMPTY;
        UserFileStore.forDirectory(storageId).getUserFile().delete();
    }

    @Override
    public void getCurrentUser(UserCallback callback) {
        // Both failures use code 52. The second covers a valid token with no stored user data, for
        // example when the user-info fetch after login failed.
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }
        if (!user.hasFirstValue()) {
            callback.onError(new MRGSError(52, "User logged but data is null"));
            return;
        }
        callback.onSuccess(user.get());
    }

    @Override
    public void getAuthInfo(BiConsumer<MRGSAuthInfo, MRGSError> callback) {
        MRGSLog.function();
        // Always goes through refreshToken, so the callback gets either the current token or a
        // renewed one.
        TextAndFileUtils.requireNonNull(callback, "callback cannot be null.");

        refreshToken(callback);
    }

    /**
     * There are three outcomes. With no token, error 52 goes back at once on the caller's thread.
     * A fresh token is also passed back at once on the caller's thread. A token that AuthExpiry
     * deems expiring soon is renewed, and the result is posted to the main thread later.
     */
    public final void refreshToken(BiConsumer<MRGSAuthInfo, MRGSError> callback) {
        final MRGSAuthInfo authInfo = this.authInfo.orElse(null);

        if (authInfo == null) {
            MRGSLog.debug("MRGSMyGames skip refresh token cause: the user is logout");
            callback.accept(null, new MRGSError(52, "User not logged in"));
            return;
        }

        if (AuthExpiry.isExpiringSoon(authInfo)) {
            // only the first waiting callback starts the request, the rest wait for its result
            final boolean refreshPending;
            // Checking emptiness and adding under one lock means exactly one of several concurrent
            // callers starts the task. Example: if caller A arrives before caller B, A sees an
            // empty list and starts the request, while B sees [A] and only waits.
            synchronized (pendingCallbacks) {
                refreshPending = !pendingCallbacks.isEmpty();
                pendingCallbacks.add(callback);
            }
            if (!refreshPending) {
                MyGamesLoginTask task = new MyGamesLoginTask(
                    new RefreshTokenUrl(appId, authInfo.tokenSecret()),
                    new MRGSLoginCallback() {
                        @Override
                        public void onSuccess(MRGSCredentials credentials) {
                            MRGSLog.vp("MRGSMyGames refresh token success");

                            // Holding this monitor keeps logout() from running between the check
                            // and the save.
                            synchronized (MRGSMyGames.this) {
                                // A logout since the request started wins: waiters get error 52
                                // and the new token is dropped.
                                if (!MRGSMyGames.this.authInfo.hasFirstValue()) {
                                    notifyCallbacks(MRGSMyGames.this, null, new MRGSError(52, "User not logged in"));
                                    return;
                                }
                                MRGSMyGames.this.authInfo = Optional.of(credentials.getAuthInfo());
                                TokenStorage.forMyGames(storageId).save(credentials.getAuthInfo());
                                // The stored user is replaced only when the refresh response
                                // carries one.
                                if (credentials.getUser() != null) {
                                    saveUser(MRGSMyGames.this, credentials.getUser());
                                }
                            }

                            final MRGSAuthInfo authInfo = MRGSMyGames.this.authInfo.orElse(null);

                            // authInfo is re-read outside the lock. If a logout slipped in after
                            // the lock was released, waiters get code 55 instead of a stale token.
                            final MRGSError error = authInfo == null ? new MRGSError(55, "Unknown error") : null;
                            notifyCallbacks(MRGSMyGames.this, authInfo, error);
                        }

                        @Override
                        public void onError(MRGSError error) {
                            MRGSLog.vp("MRGSMyGames refresh token error: " + error.toString());
                            // Code 57 leaves the session intact, so a later call will try again.
                            // Any other code logs the user out both in memory and on disk.
                            if (error.getErrorCode() != 57) {
                                MRGSMyGames.this.authInfo = (Optional) Optional.EMPTY;
                                TokenStorage.forMyGames(storageId).getFile().delete();
                                MRGSMyGames.this.user = (Optional) Optional.EMPTY;
                                UserFileStore.forDirectory(storageId).getUserFile().delete();
                                // With no registered listener, the logout is remembered in
                                // logoutPending for setOnExternalLogoutCallback.
                                if (externalLogoutCallback.hasFirstValue()) {
                                    ExecutorHelper.postToMainThread(new LogoutNotifier(MRGSMyGames.this));
                                } else {
                                    logoutPending = true;
                                }
                            }
                            // Waiters always receive the original error, including code 57.
                            notifyCallbacks(MRGSMyGames.this, null, error);
                        }
                });
                ExecutorHelper.execute(task);
            }
        } else {
            MRGSLog.debug("MRGSMyGames skip refresh token, cause: Auth data is up-to-date.");
            callback.accept(authInfo, null);
        }
    }

    /**
     * Copies and clears the list inside the lock, so a refresh started after this point begins a
     * new request instead of joining the finished one. Each waiter then gets its own
     * AuthResultRunnable on the main thread.
     */
    public static void notifyCallbacks(MRGSMyGames games, MRGSAuthInfo authInfo, MRGSError error) {
        synchronized (games.pendingCallbacks) {
            final List<BiConsumer<MRGSAuthInfo, MRGSError>> callbacks = new ArrayList<>(games.pendingCallbacks);
            games.pendingCallbacks.clear();
            for (BiConsumer<MRGSAuthInfo, MRGSError> callback : callbacks) {
                ExecutorHelper.postToMainThread(new AuthResultRunnable(games, callback, authInfo, error));
            }
        }
    };

    @Override
    public void setOnExternalLogoutCallback(ExternalLogoutCallback callback) {
        externalLogoutCallback = Optional.of(callback);
        if (logoutPending) {
            callback.onUserLogout(getNetwork());
            logoutPending = false;
        }
    }

    /**
     * Updates memory first, then writes the parcel bytes encrypted with UserDataStore.cipherKey,
     * the same key the constructor decrypts with.
     */
    public static void saveUser(MRGSMyGames games, MRGSUser user) {
        games.user = Optional.of(user);
        final UserFileStore userStore = UserFileStore.forDirectory(games.storageId);
        final byte[] encoded = ParcelCodec.toBytes(user);
        final byte[] crypted = MRGSUtils.tryEncrypt(encoded, UserDataStore.cipherKey.getBytes());
        TextAndFileUtils.writeFile(crypted, userStore.getUserFile());
    }

    @Override
    public void getUserAvatar(MRGSUser user, MRGSAvatarCallback callback) {
        getUserAvatar(user, callback, 0, 0);
    }

    @Override
    public void getUserAvatar(MRGSUser user, MRGSAvatarCallback callback, int width, int height) {
        // Width and height play no part; the result is always error 56.
        callback.onError(new MRGSError(56, "Avatar not supported for MyGames login"));
    }

    public void setLocalisationEnabled(boolean isEnabled) {
        localisationEnabled = isEnabled;
    }

    /**
     * An inner class, so it can write the enclosing instance's authInfo. On success the token is
     * saved before the user-info request, so the user counts as logged in even if that request
     * fails. Both outcomes reach the caller on the main thread.
     */
    public class LoginCallbackWrapper implements MRGSLoginCallback {
        public final MRGSLoginCallback callback;

        public LoginCallbackWrapper(MRGSLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(MRGSCredentials credentials) {
            MRGSLog.vp("MRGSMyGames login success");
            Analytics.logLogin("mygames");

            // Captures the new auth info, so the final credentials carry it even if this.authInfo
            // changes in the meantime.
            final UserInfoCallback userInfoCallback = new UserInfoCallback(callback, credentials.getAuthInfo());

            MRGSMyGames.this.authInfo = Optional.of(credentials.getAuthInfo());
            TokenStorage.forMyGames(storageId).save(credentials.getAuthInfo());

            UserInfoTask task = new UserInfoTask(new AccessTokenUrl(appId, credentials.getAuthInfo().accessToken()), userInfoCallback);
            ExecutorHelper.execute(task);
        }

        @Override
        public void onError(final MRGSError error) {
            MRGSLog.vp("MRGSMyGames login error: " + error.toString());
            ExecutorHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Completes login after the user-info request: it builds the credentials the caller receives,
     * logs user data and stores the user.
     */
    public class UserInfoCallback implements MRGSAuthentication.UserCallback{

        public final MRGSLoginCallback callback;
        public final MRGSAuthInfo authInfo;

        public UserInfoCallback(MRGSLoginCallback callback, MRGSAuthInfo authInfo) {
            this.callback = callback;
            this.authInfo = authInfo;
        }

        @Override
        public void onSuccess(final MRGSUser user) {
            MRGSLog.vp("MRGSMyGames fetch user info success");
            final MRGSCredentials credentials = new MRGSCredentials(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkMyGames);
            credentials.setAuthInfo(authInfo);
            credentials.setUserId(user.userId());
            credentials.setUser(user);
            final Bundle userBundle = user.toBundle("mygames");
            // Merges the user's bundle with the current token's bundle into one analytics event.
            userBundle.putAll(MRGSMyGames.this.authInfo.get().toBundle());
            Analytics.logUserData(userBundle);

            ExecutorHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // Saving before callback.onSuccess lets getCurrentUser succeed from inside the
                    // caller's callback.
                    saveUser(MRGSMyGames.this, credentials.getUser());
                    callback.onSuccess(credentials);
                }
            });
        }

        @Override
        public void onError(final MRGSError error) {
            MRGSLog.vp("MRGSMyGames fetch user info error: " + error.toString());
            ExecutorHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }
}
