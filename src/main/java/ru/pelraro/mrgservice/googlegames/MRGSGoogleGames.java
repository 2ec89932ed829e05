/*
 * Provides Google Sign-In login and Play Games access for the MRGS framework through a
 * process-wide singleton created once from InitParams. Login first tries silentSignIn; if that
 * yields no account or throws, internalLogin launches the interactive sign-in intent through
 * ResultReceiverActivity, and the result returns to LoginResultReceiver. Both paths end in
 * LoginFlow.onSignedIn, which stores auth info and loads the current player. AuthUserCallback then
 * turns that player into MRGSCredentials and posts them to the caller on the main thread. The
 * client, account and auth info are cached in Optional fields that loginWithScopes and logout
 * reset, and each achievements or leaderboards object gets the account Optional held when it was
 * created.
 */
package ru.pelraro.mrgservice.googlegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import analytics.Analytics;
import optional.Optional;
import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSAuthentication;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;
import ru.pelraro.mrgservice.authentication.MRGSAvatarCallback;
import ru.pelraro.mrgservice.authentication.MRGSCredentials;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;
import ru.pelraro.mrgservice.games.MRGSAchievements;
import ru.pelraro.mrgservice.games.MRGSGames;
import ru.pelraro.mrgservice.games.MRGSLeaderBoards;
import ru.pelraro.mrgservice.utils.ResultReceiverActivity;
import ru.pelraro.mrgservice.utils.optional.BiConsumer;
import ru.pelraro.mrgservice.utils.optional.Consumer;

public class MRGSGoogleGames implements MRGSAuthentication, MRGSGames {

    public static final String PROFILE = "profile";
    public static final String EMAIL = "email";
    public static final String GAMES = "https://www.googleapis.com/auth/games";
    public static final String GOOGLE_PLAY_GAMES_PACKAGE = "com.google.android.play.games";

    /**
     * Volatile so that the double-checked locking in createInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile MRGSGoogleGames sInstance = null;
    public final InitParams params;

    /**
     * Built lazily by getSignInClient; reset when the scope list changes or after signOut
     * completes, so the next login rebuilds it.
     */
    public Optional<GoogleSignInClient> signInClient = (Optional) Optional.EMPTY;
    public Optional<GoogleSignInAccount> signInAccount = (Optional) Optional.EMPTY;
    /**
     * Filled by onAccountSignedIn with either the ID token or the server auth code, depending on
     * params.loginType.
     */
    public Optional<MRGSAuthInfo> authInfo = (Optional) Optional.EMPTY;

    /**
     * Extra OAuth scope strings set by loginWithScopes; when empty, only the default games sign-in
     * options are requested.
     */
    public List<String> scopes = Collections.emptyList();

    /**
     * Weak reference so the activity is not kept alive by the singleton; it is refreshed from
     * MRGService once cleared.
     */
    public WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static String getSdkName() {
        return "GoogleGames";
    }

    /**
     * Only the first call's params are used, and later calls return the existing instance and
     * ignore theirs.
     */
    public static MRGSGoogleGames createInstance(InitParams params) {
        if (sInstance == null) {
            synchronized (MRGSGoogleGames.class) {
                if (sInstance == null) {
                    sInstance = new MRGSGoogleGames(params);
                }
            }
        }
        return sInstance;
    }

    /**
     * Logs an error but still returns null when createInstance has not run, so callers must handle
     * null.
     */
    public static MRGSGoogleGames getInstance() {
        if (sInstance == null) {
            MRGSLog.error("MRGSGoogleGames not initialized!!!");
        }
        return sInstance;
    }

    public MRGSGoogleGames(InitParams _params) {
        params = _params;
    }

    /**
     * Uses the cached activity while it is alive, otherwise asks MRGService again; this can still
     * return null when no activity is current.
     */
    public final Activity getActivity() {
        final Activity current = activityRef.get();
        if (current != null) {
            return current;
        }
        activityRef = new WeakReference<>(MRGService.instance().getCurrentActivity());
        return activityRef.get();
    }

    public final Scope[] buildScopes() {
        final Scope[] scopeArray = new Scope[scopes.size()];
        for (int i = 0; i < scopes.size(); i++) {
            scopeArray[i] = new Scope(scopes.get(i));
        }
        return scopeArray;
    }

    /**
     * Builds the client once and caches it. With no activity nothing is cached and an empty
     * Optional is returned, so a later call tries again.
     */
    public final Optional<GoogleSignInClient> getSignInClient() {
        if (signInClient.hasFirstValue()) {
            return signInClient;
        }

        final Activity activity = getActivity();
        if (activity != null) {
            GoogleSignInOptions.Builder googleOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            googleOptions.requestId();
            // TOKEN requests an ID token and the other type requests a server auth code, both for
            // params.clientId. onAccountSignedIn later reads back whichever value matches.
            if (params.loginType == InitParams.LoginType.TOKEN) {
                MRGSLog.vp("MRGSGoogleGames getSignInClient for token");
                googleOptions.requestIdToken(params.clientId);
            } else {
                MRGSLog.vp("MRGSGoogleGames getSignInClient for serverAuthCode");
                googleOptions.requestServerAuthCode(params.clientId);
            }
            // Extra scopes are requested only when loginWithScopes has supplied a non-empty list.
            if (scopes.size() > 0) {
                googleOptions.requestScopes(buildScopes()[0], buildScopes());
            }

            signInClient = Optional.of(GoogleSignIn.getClient(activity, googleOptions.build()));
        } else {
            MRGSLog.error("MRGSGoogleGames getSignInClient no activity attached!!!");
        }

        return signInClient;
    }

    /**
     * The interactive path: called from login when silent sign-in yields no account or fails.
     */
    public final void internalLogin(LoginFlow flow) {
        final Optional<GoogleSignInClient> client = getSignInClient();
        final Activity activity = getActivity();

        if (client.hasFirstValue() && activity != null) {
            Intent signInIntent = client.get().getSignInIntent();
            final LoginResultReceiver receiver = new LoginResultReceiver(flow);
            // The sign-in screen is started through a proxy activity that reports its result to the receiver.
            Intent intent = new Intent(activity, ResultReceiverActivity.class);
            // The real sign-in intent and the receiver both travel as extras; a ResultReceiver is
            // parcelable, so the result can come back across activities.
            intent.putExtra("DST_INTENT", signInIntent);
            intent.putExtra("SRC_RESULT", receiver);
            activity.startActivity(intent);
        } else {
            // The error is posted to the main thread, and notifyError posts once more before
            // calling the callback.
            ExecutorHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    flow.notifyError(new MRGSError(53,
                            "MRGSGoogleGames internalLogin no activity attached or client not connected"));
                }
            });
        }
    }

    @Override
    public MRGSAuthenticationNetwork getNetwork() {
        return MRGSAuthenticationNetwork.MRGSAuthenticationNetworkGoogleGames;
    }

    @Override
    public boolean isLoggedIn() {
        // Returns false when the Play Games app package is not installed, when no activity is
        // attached, or when Google Sign-In has no last account. Otherwise it refreshes the cached
        // account and auth info as a side effect. getCurrentUser and getAuthInfo rely on that side
        // effect for their get() calls.
        boolean installed = true;
        try {
            Context context = MRGService.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(GOOGLE_PLAY_GAMES_PACKAGE, 0);
            installed = packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        if (!installed) {
            return false;
        }

        Activity activity = getActivity();
        if (activity == null) {
            MRGSLog.vp("MRGSGoogleGames isLoggedIn: no activity attached!!!");
            return false;
        }
        final GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (lastAccount == null) {
            return false;
        }
        onAccountSignedIn(lastAccount);
        return true;
    }

    /**
     * The auth info holds the ID token for TOKEN login, or the server auth code otherwise,
     * together with an empty string and 0L.
     */
    public final void onAccountSignedIn(GoogleSignInAccount lastAccount) {
        signInAccount = Optional.of(lastAccount);
        authInfo = Optional.of(new MRGSAuthInfo(
                getNetwork(),
                (params.loginType == InitParams.LoginType.TOKEN) ? lastAccount.getIdToken() : lastAccount.getServerAuthCode(),
                "", 0L)
        );
    }

    @Override
    public void getCurrentUser(final UserCallback callback) {
        // isLoggedIn has just stored the last signed-in account, so signInAccount.get() below has
        // a value.
        if (isLoggedIn()) {
            final PlayersClient playerClient = Games.getPlayersClient(getActivity(), signInAccount.get());
            playerClient.getCurrentPlayer()
                    .addOnCompleteListener(new OnCompleteListener<Player>() {
                        @Override
                        public void onComplete(Task<Player> task) {
                            if (task.isSuccessful()) {
                                Player player = task.getResult();
                                if (player != null) {
                                    MRGSLog.vp("Player stats loaded");
                                    final GoogleGamesUser user = GoogleGamesUser.fromPlayer(player);
                                    saveUserInfo(MRGSGoogleGames.this, user);
                                    callback.onSuccess(user);
                                } else {
                                    callback.onError(new MRGSError(55, "Error getting current user"));
                                }
                            } else {
                                // The status code defaults to 10 when the failure is not an
                                // ApiException. It is only logged, and the callback gets error 55
                                // in either case.
                                int statusCode = 10;
                                if (task.getException() instanceof ApiException) {
                                    ApiException apiException = (ApiException) task.getException();
                                    statusCode = apiException.getStatusCode();
                                }
                                MRGSLog.error("Failed to fetch Stats Data status: " + statusCode + ": " + task.getException());
                                callback.onError(new MRGSError(55, "Error getting current user"));
                            }
                        }
                    });
        } else {
            callback.onError(new MRGSError(52, "Error getting current user. User is not logged in"));
        }
    }

    /**
     * Precondition: games.authInfo must hold a value. The user bundle and the auth bundle are
     * merged into a single analytics record.
     */
    public static void saveUserInfo(MRGSGoogleGames games, MRGSUser user) {
        final Bundle bundle = user.toBundle("google_games");
        bundle.putAll(games.authInfo.get().toBundle());
        Analytics.logUserData(bundle);
    }

    @Override
    public void setOnExternalLogoutCallback(ExternalLogoutCallback callback) {

    }

    @Override
    public MRGSAuthInfo getAuthInfo() {
        // Cached auth info is returned first; otherwise isLoggedIn may fill it from the last
        // signed-in account, and null is returned when neither works.
        if (authInfo.hasFirstValue()) {
            return authInfo.get();
        }
        if (isLoggedIn()) {
            return authInfo.get();
        }
        MRGSLog.error("Google games user not logged in but getAuthInfoCalled");
        return null;
    }

    @Override
    public void getAuthInfo(BiConsumer<MRGSAuthInfo, MRGSError> callback) {
        MRGSLog.function();
        com.google.android.play.core.appupdate.TextAndFileUtils.requireNonNull(callback, "callback cannot be null.");

        // isLoggedIn runs first and refreshes authInfo, so a cached value is returned only while
        // the user is still signed in.
        if (isLoggedIn() && authInfo.hasFirstValue()) {
            callback.accept(authInfo.get(), null);
        } else {
            callback.accept(null, new MRGSError(52, "User not logged in"));
        }
    }

    @Override
    public void logout() {
        // Nothing happens when no one is signed in. Client and auth info are cleared only after
        // signOut completes, and signInAccount is not cleared here.
        if (isLoggedIn()) {
            final Activity activity = getActivity();
            getSignInClient().ifPresent(new Consumer<GoogleSignInClient>() {
                @Override
                public void accept(GoogleSignInClient googleSignInClient) {
                    googleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            signInClient = (Optional) Optional.EMPTY;
                            authInfo = (Optional) Optional.EMPTY;
                        }
                    });
                }
            });
        }
    }


    @Override
    public void login(MRGSLoginCallback callback) {
        // The client is built and stored up front so that silentSignIn can run on it.
        signInClient = getSignInClient();
        final Activity activity = getActivity();

        final LoginFlow loginFlow = new LoginFlow(this, callback);
        if (signInClient.hasFirstValue() && activity != null) {
            signInClient.get()
                    .silentSignIn()
                    .addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(Task<GoogleSignInAccount> task) {
                            // getResult throws when silent sign-in failed; both that case and a
                            // null account fall through to the interactive sign-in screen.
                            try {
                                final GoogleSignInAccount signedInAccount = task.getResult();
                                if (signedInAccount != null) {
                                    onAccountSignedIn(signedInAccount);
                                    Analytics.logLogin("google_games");
                                    loginFlow.onSignedIn(signedInAccount);
                                } else {
                                    internalLogin(loginFlow);
                                }
                            } catch (Exception e) {
                                    MRGSLog.error("signInResult:failed " + e.getMessage());
                                    internalLogin(loginFlow);
                                }
                        }
                    });
        } else {
            // Error 53 is reported when either the client or the activity is missing, because
            // neither the silent nor the interactive path can run.
            callback.onError(new MRGSError(53, "MRGSGoogleGames login_fragment error - no client"));
        }
    }

    @Override
    public void loginWithScopes(List<String> scopes, MRGSLoginCallback callback) {
        // A different scope list drops the cached client and account so getSignInClient rebuilds
        // the options with the new scopes; an equal list keeps them.
        if (!this.scopes.equals(scopes)) {
            this.scopes = scopes;
            signInClient = (Optional) Optional.EMPTY;
            signInAccount = (Optional) Optional.EMPTY;
        }
        login(callback);
    }

    @Override
    public void getUserAvatar(MRGSUser user, MRGSAvatarCallback callback) {
        getUserAvatar(user, callback, 0, 0);
    }

    @Override
    public void getUserAvatar(MRGSUser user, final MRGSAvatarCallback callback, int width, int height) {
        // Only a GoogleGamesUser can load an avatar; any other user type gets error 56.
        if (user instanceof GoogleGamesUser) {
            ((GoogleGamesUser) user).loadAvatar(width, height, new GoogleGamesUser.AvatarLoadCallback() {
                @Override
                public void onLoaded(Drawable drawable) {
                    // A BitmapDrawable with a bitmap is returned as is. Any other drawable is
                    // drawn into a new ARGB_8888 bitmap of its intrinsic size, or into a 1x1
                    // bitmap when the drawable reports no positive size.
                    Bitmap image = null;
                    if (drawable instanceof BitmapDrawable
                            && ((BitmapDrawable) drawable).getBitmap() != null) {
                        image = ((BitmapDrawable) drawable).getBitmap();
                    } else {
                        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 ) {
                            image = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        } else {
                            image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                        }

                        Canvas canvas = new Canvas(image);
                        // Bounds are set to the canvas size so the drawable fills the whole bitmap
                        // it is drawn into.
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }
                    callback.onSuccess(image);
                }

                @Override
                public void onError(MRGSError error) {
                    callback.onError(error);
                }
            });
        } else {
            callback.onError(new MRGSError(56, "User is not instance of GoogleGamesUser"));
        }
    }

    @Override
    public MRGSAchievements getAchievements() {
        // A new wrapper on each call, bound to the signInAccount Optional held right now. A later
        // sign-in assigns a new Optional to the field, while earlier wrappers keep the one they
        // were given.
        return new GoogleGamesAchievements(signInAccount);
    }

    @Override
    public MRGSLeaderBoards getLeaderBoards() {
        return new GoogleGamesLeaderBoards(this, signInAccount);
    }

    /**
     * Carries the caller's login callback through both the silent and the interactive sign-in
     * path.
     */
    public class LoginFlow {
        public final MRGSGoogleGames games;
        public final MRGSLoginCallback callback;

        public LoginFlow(MRGSGoogleGames games, MRGSLoginCallback callback) {
            this.games = games;
            this.callback = callback;
        }

        /**
         * Posted so that the caller's onError runs on the main thread whichever thread reported
         * the failure.
         */
        public void notifyError(final MRGSError error) {
            ExecutorHelper.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(error);
                        }
                    });
        }

        public void onSignedIn(GoogleSignInAccount account) {
            MRGSGoogleGames.this.onAccountSignedIn(account);

            // authInfo was set just above, so get() has a value. It is captured now and attached
            // to the credentials once the player has loaded.
            final AuthUserCallback authUserCallback = new AuthUserCallback(callback, MRGSGoogleGames.this.authInfo.get());
            games.getCurrentUser(authUserCallback);
        }
    }

    public class AuthUserCallback implements MRGSAuthentication.UserCallback {
        public final MRGSLoginCallback loginCallback;
        public final MRGSAuthInfo authInfo;

        public AuthUserCallback(MRGSLoginCallback loginCallback, MRGSAuthInfo authInfo) {
            this.loginCallback = loginCallback;
            this.authInfo = authInfo;
        }

        /**
         * Credentials combine the captured auth info with the loaded player's id. User data is
         * logged before success is posted to the main thread.
         */
        @Override
        public void onSuccess(MRGSUser user) {
            final MRGSCredentials cred = new MRGSCredentials(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkGoogleGames);
            cred.setAuthInfo(authInfo);
            cred.setUserId(user.userId());
            cred.setUser(user);
            saveUserInfo(MRGSGoogleGames.this, user);

            ExecutorHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onSuccess(cred);
                }
            });
        }

        @Override
        public void onError(final MRGSError error) {
            ExecutorHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onError(error);
                }
            });
        }

    }

    public final class LoginResultReceiver extends ResultReceiver {
        public final LoginFlow loginFlow;

        public LoginResultReceiver(LoginFlow loginFlow) {
            // A Handler on the main looper makes onReceiveResult run on the main thread.
            super(new Handler(Looper.getMainLooper()));
            this.loginFlow = loginFlow;
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Any result code other than RESULT_OK, cancellation included, is reported as error
            // 56.
            if (resultCode == Activity.RESULT_OK) {
                Intent data = resultData.getParcelable("ACTIVITY_RESULT");
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // Only a task that is already complete is handled here; an incomplete task leads
                // to no callback.
                if (task.isComplete()) {
                    try {
                        // getResult(ApiException.class) throws the sign-in failure as an
                        // ApiException, which is reported as error 55 with its message.
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        if (account != null) {
                            onAccountSignedIn(account);
                            loginFlow.onSignedIn(account);
                        } else {
                            loginFlow.notifyError(new MRGSError(54, "MRGSGoogleGames auth returns unknown error"));
                        }
                    } catch (ApiException e) {
                        loginFlow.notifyError(new MRGSError(55, "MRGSGoogleGames auth api exception; " + e.getMessage()));
                    }
                }
            } else {
                loginFlow.notifyError(new MRGSError(56, "MRGSGoogleGames developer error"));
            }
        }
    }

    public static class InitParams {
        public enum LoginType {TOKEN, SERVER_AUTH_CODE}

        public String clientId;
        public LoginType loginType;
        public boolean enabled;

        /**
         * Values are read as strings and parsed with Boolean.parseBoolean, which gives true only
         * for a case-insensitive "true". RequestToken defaults to "true", making TOKEN the default
         * login type, and enable defaults to "false".
         */
        public InitParams(Bundle config) {
            clientId = config.getString("clientId", "");
            boolean isTokenEnable = Boolean.parseBoolean(config.getString("RequestToken", "true"));
            loginType = isTokenEnable ? LoginType.TOKEN : LoginType.SERVER_AUTH_CODE;
            enabled = Boolean.parseBoolean(config.getString("enable", "false"));
        }
    }
}
