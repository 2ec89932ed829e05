/*
 * Implements Facebook login and social calls for the MRGS service on top of a stored access token.
 * The constructor restores the token from an encrypted file. Login runs in a Custom Tabs browser
 * and feeds TokenLoginCallback, PermissionsLoginCallback and UserLoginCallback in turn, while the
 * social methods wrap REST requests built from the current token. The token Optional, the two user
 * caches and the queue of pending refresh callbacks are shared mutable state, and most social
 * methods refuse to run unless isLoggedIn holds. refreshAuth extends an expiring token once for
 * all waiting callers and can log the user out; that logout is reported through the external
 * logout callback, or held until one is set.
 */
package ru.pelraro.mrgservice.facebook.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.facebook.AppRequestsAdapter;
import app.facebook.AppRequestsRequest;
import app.facebook.AvatarLoader;
import app.facebook.Endpoint;
import app.facebook.ExtendTokenAdapter;
import app.facebook.ExtendTokenRequest;
import app.facebook.FriendsRequest;
import app.facebook.GameRequestDeleteAdapter;
import app.facebook.MeRequest;
import app.facebook.PathRequest;
import app.facebook.PermissionsAdapter;
import app.facebook.PermissionsRequest;

import eltenor.MainThreadAvatarCallback;
import callbacks.PermissionsUpdateCallback;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import settings.AppSettings;
import auth.TokenCallback;
import auth.TokenStorage;

import analytics.Analytics;
import parcel.ParcelCodec;
import optional.Optional;
import callbacks.NoOpConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ru.pelraro.mrgservice.MRGSUtils;
import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.MRGSTransferManager;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSAuthentication;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;
import ru.pelraro.mrgservice.authentication.MRGSAvatarCallback;
import ru.pelraro.mrgservice.authentication.MRGSCredentials;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;
import ru.pelraro.mrgservice.facebook.Facebook;
import ru.pelraro.mrgservice.facebook.mobile.data.Token;
import ru.pelraro.mrgservice.facebook.mobile.ui.GameRequestController;
import ru.pelraro.mrgservice.facebook.mobile.ui.LoginController;
import ru.pelraro.mrgservice.internal.AuthExpiry;
import ru.pelraro.mrgservice.internal.WebUtils;
import ru.pelraro.mrgservice.social.MRGSSocial;
import ru.pelraro.mrgservice.utils.optional.BiConsumer;

/**
 * Аутенфикация через социальную сеть Facebook
 * @see MRGSAuthentication
 */
public class FacebookMobile implements Facebook {

    /**
     * Users keyed by userId, filled by getUserWithId and by the friends fetch in getUsersWithId.
     * logout leaves it as it is, and getUsersWithId takes any entry at all as a reason to skip the
     * network.
     */
    public final HashMap<String, MRGSUser> usersById = new HashMap<>();
    /**
     * Consumers waiting on one token refresh; the list also serves as its own lock. A non-empty
     * list means an ExtendTokenRequest is in flight, so refreshAuth only enqueues further callers,
     * and notifyAuthCallbacks drains the list.
     */
    public final List<BiConsumer<MRGSAuthInfo, MRGSError>> pendingAuthCallbacks = new ArrayList<>();
    public final AppSettings appSettings;
    /**
     * Set by setOnExternalLogoutCallback and used when a failed refresh in refreshAuth logs the
     * user out.
     */
    public Optional<MRGSAuthentication.ExternalLogoutCallback> externalLogoutCallback = (Optional) Optional.EMPTY;
    /**
     * Current token; empty means logged out. It is written by the constructor, saveToken and a
     * successful refresh, and emptied by clearStoredToken. The field itself must not be null,
     * because isLoggedIn and getAuthInfo call it without a null check.
     */
    public Optional<Token> token;
    /**
     * User from the last successful network getCurrentUser. It is emptied on logout and at the
     * start of each login result, so that a new account is fetched again.
     */
    public Optional<MRGSUser> cachedUser = (Optional) Optional.EMPTY;
    /**
     * True when refreshAuth logged the user out while no external logout callback was set.
     * setOnExternalLogoutCallback reports that logout once and then resets the flag.
     */
    public boolean logoutPending;

    /**
     * Restores the token in tiers. If the storage file yields no bytes, or the bytes fail to
     * decrypt with the app secret, TokenStorage.loadFallback supplies the token. If decryption
     * works but parcel decoding throws, the token is simply empty and there is no fallback.
     */
    public FacebookMobile(AppSettings settings) {
        this.appSettings = settings;

        final String appSecret = settings.appSecret;
        final TokenStorage storage = new TokenStorage(appSecret);
        final byte[] encrypted = TextAndFileUtils.readFile(storage.getFile());
        Optional<Token> loadedToken;
        if (encrypted == null) {
            loadedToken = storage.loadFallback();
        } else {
            final byte[] decrypted = MRGSUtils.tryDecrypt(encrypted, appSecret.getBytes(), false);
            if (decrypted == null) {
                MRGSLog.error("TokenStorage can not decode token");
                loadedToken = storage.loadFallback();
            } else {
                try {
                    // ofNullable turns a null decode result into an empty token, so the field
                    // never becomes null.
                    loadedToken = Optional.ofNullable(ParcelCodec.fromBytes(decrypted, Token.CREATOR));
                } catch (Exception e) {
                    loadedToken = (Optional) Optional.EMPTY;
                }
            }
        }
        // The token must be assigned before isLoggedIn runs, because isLoggedIn dereferences it.
        this.token = loadedToken;

        // A restored valid token is checked at once. refreshAuth extends it only if it expires
        // soon, and the no-op consumer drops the outcome, though a failed refresh can still log
        // the user out.
        if (isLoggedIn()) {
            refreshAuth((BiConsumer) NoOpConsumer.INSTANCE);
        }
    }

    /**
     * Persists a token both in memory and on disk. A null or invalid token is treated as a logout:
     * clearStoredToken empties the field and deletes the file. Otherwise the token is parceled,
     * encrypted with the app secret bytes and written to fb.dat under the storage path, which is
     * the same file clearStoredToken deletes.
     */
    public static void saveToken(FacebookMobile socialNetwork, Token token) {
        if (token == null || !token.isValid()) {
            socialNetwork.clearStoredToken();

            return;
        }

        socialNetwork.token = Optional.of(token);

        final String appSecret = socialNetwork.appSettings.appSecret;
        final byte[] encrypted = MRGSUtils.tryEncrypt(ParcelCodec.toBytes(token), appSecret.getBytes());
        final File directory = new File(TextAndFileUtils.getStoragePath());
        TextAndFileUtils.writeFile(encrypted, new File(directory, "fb.dat"));
    }

    /**
     * Logs user data for analytics: the user's bundle tagged "facebook" is merged with the auth
     * info bundle of the current token. It requires a token to be present; getCurrentUser calls it
     * only after its isLoggedIn check.
     */
    public static void sendLoginEvent(FacebookMobile fb, MRGSUser user) {
        final Bundle bundle = user.toBundle("facebook");
        bundle.putAll(fb.toAuthInfo(fb.token.get()).toBundle());
        Analytics.logUserData(bundle);
    }

    /**
     * Builds auth info from the token's access token, an empty second string, its expiry date and
     * its granted scopes. This result serves getAuthInfo, analytics and the login credentials.
     */
    public final MRGSAuthInfo toAuthInfo(Token token) {
        final MRGSAuthInfo info = new MRGSAuthInfo(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkFacebook, token.getAccessToken(), "", token.getExpireDate());
        info.setGrantedScopes(token.getGrantedScope());

        return info;
    }

    @Override
    public MRGSAuthenticationNetwork getNetwork() {
        return MRGSAuthenticationNetwork.MRGSAuthenticationNetworkFacebook;
    }

    @Override
    public boolean isLoggedIn() {
        // Logged in means a token exists and Token.isValid accepts it; getAuthInfo() only checks
        // that a token is present.
        return token.hasFirstValue() && token.get().isValid();
    }

    @Override
    public AppSettings getAppSettings() {
        return appSettings;
    }

    @Override
    public void getAuthInfo(final BiConsumer<MRGSAuthInfo, MRGSError> consumer) {
        MRGSLog.function();
        TextAndFileUtils.requireNonNull(consumer, "callback cannot be null.");
        refreshAuth(consumer);
    }

    @Override
    public MRGSAuthInfo getAuthInfo() {
        // Returns info for a present token even if isValid would reject it, and null only when no
        // token is stored. refreshAuth relies on this null to detect a logged-out user.
        return token.hasFirstValue() ? toAuthInfo(token.get()) : null;
    }

    @Override
    public void login(MRGSLoginCallback callback) {
        // Adds no scopes to appSettings.requestedScopes.
        loginWithScopes(Collections.<String>emptyList(), callback);
    }

    @Override
    public void loginWithScopes(List<String> authScope, final MRGSLoginCallback loginCallback) {
        if (loginCallback == null) {
            return;
        }

        final Activity activity = MRGService.instance().getCurrentActivity();
        if (activity == null) {
            loginCallback.onError(new MRGSError(56, "No activity attached"));
            return;
        }

        MRGSLog.vp("Facebook, permissions requested: " + authScope);
        appSettings.requestedScopes.addAll(authScope);

        if (WebUtils.hasCustomTabsBrowser(activity)) {
            LoginController.loginInChromeTabs(activity, new TokenLoginCallback(this, loginCallback));
        } else {
            // Unlike the missing-activity error above, which is delivered on the caller's thread,
            // this error is posted through ExecutorHelper.
            ExecutorHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onError(new MRGSError(-110, "Browser not found."));
                }
            });
        }
    }

    @Override
    public void getCurrentUser(final MRGSAuthentication.UserCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }

        if (cachedUser.hasFirstValue()) {
            callback.onSuccess(cachedUser.get());
            return;
        }

        final MeRequest request = new MeRequest(token.get());
        request.getMe(new MeRequest.UserCallback() {
            @Override
            public void onError(final MRGSError error) {
                ExecutorHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                });
            }

            @Override
            public void onSuccess(final MRGSUser user) {
                // The cache and the analytics event are updated on the thread that delivered the
                // response, before the callback is posted.
                cachedUser = Optional.of(user);
                sendLoginEvent(FacebookMobile.this, user);
                ExecutorHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(user);
                    }
                });
            }
        });
    }

    @Override
    public void logout() {
        clearStoredToken();
        // Сбрасываем кэш пользователя
        cachedUser = (Optional) Optional.EMPTY;
    }

    /**
     * The avatar is loaded on a background executor. MainThreadAvatarCallback delivers the result on the main thread.
     */
    @Override
    public void getUserAvatar(MRGSUser user, MRGSAvatarCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }

        final Endpoint endpoint = new Endpoint(user.userId(), token.get().isGameLogin());
        final MainThreadAvatarCallback adapter = new MainThreadAvatarCallback(this, callback);
        ExecutorHelper.execute(new AvatarLoader(endpoint, adapter));
    }

    @Override
    public void getUserAvatar(MRGSUser user, MRGSAvatarCallback callback, int width, int height) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }

        // Works like the two-argument overload but puts the requested width and height into the
        // Endpoint.
        final Endpoint endpoint = new Endpoint(user.userId(), width, height, token.get().isGameLogin());
        final MainThreadAvatarCallback adapter = new MainThreadAvatarCallback(this, callback);
        ExecutorHelper.execute(new AvatarLoader(endpoint, adapter));
    }

    @Override
    public void getFriends(final MRGSSocial.FriendsCallback socialFriends) {
        if (!isLoggedIn()) {
            socialFriends.onError(new MRGSError(52, "User not logged in"));
            return;
        }
        // Used by both paths. On success it sends a socialFriends event with the friend count
        // through MRGSTransferManager, then posts the list to the caller.
        final FriendsRequest.FriendsCallback callback = new FriendsRequest.FriendsCallback() {
            @Override
            public void onSuccess(final List<MRGSUser> users) {
                final int count = users.size();
                final Bundle params = new Bundle();
                MRGSLog.function(true);
                final HashMap<Object, Object> postData = new MRGSMap();
                postData.put("social", "facebook");
                postData.put("count", count);
                for (String key : params.keySet()) {
                    postData.put(key, params.get(key));
                }
                final MRGSMap request = new MRGSMap();
                request.put("GET", new MRGSMap("action", "socialFriends"));
                request.put("POST", postData);
                MRGSTransferManager.send(request);
                MRGSLog.verbose("Social friends has successfully sent");

                ExecutorHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        socialFriends.onSuccess(users);
                    }
                });
            }

            @Override
            public void onError(final MRGSError error) {
                ExecutorHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        socialFriends.onError(error);
                    }
                });
            }
        };

        if (token.get().hasScope("user_friends")) {
            final FriendsRequest request = new FriendsRequest(token.get());
            request.getFriends(callback);
            return;
        }

        // The scope is added before the activity check, so user_friends stays in requestedScopes
        // even if the login never starts.
        appSettings.requestedScopes.addAll(Collections.singletonList("user_friends"));

        final Activity activity = MRGService.instance().getCurrentActivity();
        if (activity == null) {
            socialFriends.onError(new MRGSError(56, "No activity attached"));
            return;
        }

        final TokenCallback loginCallback = new TokenCallback() {
            @Override
            public void onSuccess(final Token token) {
                // The new token replaces the stored one before the friends request is built from
                // it.
                saveToken(FacebookMobile.this, token);

                final FriendsRequest request = new FriendsRequest(token);
                request.getFriends(callback);
            }

            @Override
            public void onError(final MRGSError error) {
                ExecutorHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        socialFriends.onError(error);
                    }
                });
            }
        };

        if (WebUtils.hasCustomTabsBrowser(activity)) {
            LoginController.loginInChromeTabs(activity, loginCallback);
        } else {
            // Here the error is delivered on the caller's thread, not posted.
            socialFriends.onError(new MRGSError(-110, "Browser not found."));
        }
    }

    @Override
    public void getUserWithId(final String uid, final MRGSAuthentication.UserCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "Not logged in"));
            return;
        }

        final MRGSUser cachedUser = usersById.get(uid);
        if (cachedUser != null) {
            callback.onSuccess(cachedUser);
        }

        final MeRequest request = new MeRequest(token.get(), uid);
        request.getMe(new MeRequest.UserCallback() {
            @Override
            public void onSuccess(final MRGSUser user) {
                usersById.put(user.userId(), user);
                ExecutorHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(user);
                    }
                });
            }

            @Override
            public void onError(final MRGSError error) {
                ExecutorHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                });
            }
        });
    }

    @Override
    public void getUsersWithId(final List<String> uids, final MRGSSocial.FriendsCallback socialCallback) {
        if (!isLoggedIn()) {
            socialCallback.onError(new MRGSError(52, "Not logged in"));
            return;
        }

        // Пользователи уже закэшированы, отдаём их из кэша
        if (!usersById.isEmpty()) {
            socialCallback.onSuccess(findCachedUsers(uids));
            return;
        }

        MRGSSocial.FriendsCallback callback = new MRGSSocial.FriendsCallback() {
            @Override
            public void onSuccess(List<MRGSUser> users) {
                // Обновляем кэш
                for (MRGSUser user : users) {
                    usersById.put(user.userId(), user);
                }

                socialCallback.onSuccess(findCachedUsers(uids));
            }

            @Override
            public void onError(MRGSError error) {
                socialCallback.onError(error);
            }
        };

        getFriends(callback);
    }

    /**
     * Keeps the order of uids, skips ids that are not cached and repeats a user for a repeated id.
     * An empty uids list gives an empty list.
     */
    public final List<MRGSUser> findCachedUsers(List<String> uids) {
        final ArrayList<MRGSUser> cachedUsers = new ArrayList<>(uids.size());
        for (String uid : uids) {
            MRGSUser user = usersById.get(uid);
            if (user != null) {
                cachedUsers.add(user);
            }
        }

        return cachedUsers;
    }

    @Override
    public void sendGameRequest(String title, String message, boolean isHidden, MRGSSocial.GameRequestResultCallback callback) {
        // Delegates with an empty friendsFieldList.
        sendGameRequest(title, message, isHidden, Collections.<String>emptyList(), callback);
    }

    @Override
    public void sendGameRequest(String title, String message, boolean isHidden, List<String> friendsFieldList, final MRGSSocial.GameRequestResultCallback callback) {
        if (callback == null) {
            return;
        }

        final Activity activity = MRGService.instance().getCurrentActivity();
        if (activity == null) {
            callback.onError(new MRGSError(56, "No activity attached"));
            return;
        }

        final MRGSSocial.GameRequestResultCallback resultCallback = new MRGSSocial.GameRequestResultCallback() {
            @Override
            public void onSuccess(final List<String> invitations) {
                final int invitedCount = invitations.size();
                MRGSLog.function(true);
                final HashMap<Object, Object> postData = new MRGSMap();
                postData.put("social", "facebook");
                postData.put("invitedCount", invitedCount);
                final MRGSMap request = new MRGSMap();
                request.put("GET", new MRGSMap("action", "socialInvite"));
                request.put("POST", postData);
                MRGSTransferManager.send(request);
                MRGSLog.verbose("Social invite event has successfully sent");

                ExecutorHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(invitations);
                    }
                });
            }

            @Override
            public void onError(final MRGSError error) {
                ExecutorHelper.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                });
            }
        };

        if (WebUtils.hasCustomTabsBrowser(activity)) {
            GameRequestController.requestWithChromeTabs(activity, title, message, isHidden, friendsFieldList, resultCallback);
        } else {
            callback.onError(new MRGSError(-110, "Browser not found."));
        }
    }

    @Override
    public void deleteGameRequest(String requestId, MRGSSocial.GameRequestDeleteCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }

        final PathRequest request = new PathRequest(token.get(), requestId);
        final DeleteGameRequestWrapper callbackWrapper = new DeleteGameRequestWrapper(this, callback);
        request.execute(new GameRequestDeleteAdapter(request, callbackWrapper), MRGSRestClient.RequestMethod.DELETE);
    }

    @Override
    public void getGameRequests(MRGSSocial.GameRequestCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }

        final AppRequestsRequest request = new AppRequestsRequest(token.get());
        final GameRequestsWrapper callbackWrapper = new GameRequestsWrapper(this, callback);
        request.execute(new AppRequestsAdapter(request, callbackWrapper), MRGSRestClient.RequestMethod.GET);
    }

    @Override
    public void setOnExternalLogoutCallback(MRGSAuthentication.ExternalLogoutCallback logoutCallback) {
        this.externalLogoutCallback = Optional.of(logoutCallback);
        if (logoutPending) {
            logoutCallback.onUserLogout(getNetwork());
            logoutPending = false;
        }
    }

    /**
     * Drains the queue by copying and clearing it under the lock, then calls each copied consumer
     * with the same result. Because the list is cleared first, a consumer that calls refreshAuth
     * again starts a fresh request instead of joining the finished one. The calls happen while the
     * lock is held, and Java monitors are reentrant for the same thread.
     */
    public final void notifyAuthCallbacks(final MRGSAuthInfo authInfo, final MRGSError error) {
        synchronized (pendingAuthCallbacks) {
            final ArrayList<BiConsumer<MRGSAuthInfo, MRGSError>> callbacks = new ArrayList<>(pendingAuthCallbacks);
            pendingAuthCallbacks.clear();

            for (BiConsumer<MRGSAuthInfo, MRGSError> callback : callbacks) {
                callback.accept(authInfo, error);
            }
        }
    }

    /**
     * Decides per call. No token gives null and error 52 at once, and a token that
     * AuthExpiry.isExpiringSoon does not flag gives its info at once; both of these answers come
     * on the caller's thread. Otherwise the consumer is queued, and only the caller that found the
     * queue empty sends ExtendTokenRequest. Example: three calls while the token expires soon
     * queue three consumers but send one request.
     */
    public final void refreshAuth(BiConsumer<MRGSAuthInfo, MRGSError> consumer) {
        MRGSAuthInfo authInfo = getAuthInfo();

        if (authInfo == null) {
            MRGSLog.debug("MRGSFacebook skip refresh token, cause: user is logout.");
            consumer.accept(null, new MRGSError(52, "User not logged in"));
            return;
        }

        if (!AuthExpiry.isExpiringSoon(authInfo)) {
            MRGSLog.debug("MRGSFacebook skip refresh token, cause: Auth data is up-to-date.");
            consumer.accept(authInfo, null);
            return;
        }

        boolean requesting;
        // Checking for emptiness and adding in one synchronized block keeps two threads from both
        // seeing an empty queue and both sending a request.
        synchronized (pendingAuthCallbacks) {
            requesting = !pendingAuthCallbacks.isEmpty();
            pendingAuthCallbacks.add(consumer);
        }

        if (requesting) {
            return;
        }

        final ExtendTokenRequest request = new ExtendTokenRequest(appSettings.appId, token.get());
        final TokenCallback tokenCallback = new TokenCallback() {
            @Override
            public void onSuccess(Token newToken) {
                MRGSLog.vp("MRGSFacebook refresh toke success");

                // If a logout emptied the token while the request was in flight, the new token is
                // discarded and waiters get error 52.
                if (!token.hasFirstValue()) {
                    MRGSLog.debug("MRGSFacebook skip update permissions, cause: user is logout.");
                    notifyAuthCallbacks(null, new MRGSError(52, "User not logged in"));
                } else {
                    // The extended token replaces the in-memory one, then its permissions are
                    // fetched with a PermissionsUpdateCallback bound to this instance. Waiters
                    // stay in pendingAuthCallbacks until notifyAuthCallbacks is called.
                    token = Optional.of(newToken);
                    final PermissionsRequest permissionsRequest = new PermissionsRequest(token.get());
                    final PermissionsUpdateCallback permissionsCallback = new PermissionsUpdateCallback(FacebookMobile.this);
                    permissionsRequest.execute(new PermissionsAdapter(permissionsRequest, permissionsCallback), MRGSRestClient.RequestMethod.GET);
                }
            }

            @Override
            public void onError(MRGSError error) {
                MRGSLog.debug("MRGSFacebook refresh toke error: " + error);

                // Некорректный токен, выкидываем пользователя
                if (error.getErrorCode() != 57) {
                    // Any error code other than 57 empties the token, so later isLoggedIn calls
                    // fail; with code 57 the token stays.
                    logout();

                    if (externalLogoutCallback.hasFirstValue()) {
                        externalLogoutCallback.get().onUserLogout(getNetwork());
                    } else {
                        // Without a listener, the logout is remembered and reported later by
                        // setOnExternalLogoutCallback.
                        logoutPending = true;
                    }
                }

                // Every waiter receives the error, whether or not a logout happened.
                notifyAuthCallbacks(null, error);
            }
        };

        request.execute(new ExtendTokenAdapter(request, tokenCallback), MRGSRestClient.RequestMethod.GET);
    }

    /**
     * Empties the in-memory token and deletes fb.dat. When an app context exists, it also removes
     * the cached access token key from the com.facebook.AccessTokenManager shared preferences
     * using apply, which writes asynchronously. Without a context, only the field and the file are
     * cleared.
     */
    public final void clearStoredToken() {
        token = (Optional) Optional.EMPTY;

        final String appSecret = appSettings.appSecret;
        final File directory = new File(TextAndFileUtils.getStoragePath());
        new File(directory, "fb.dat").delete();

        final Context context = MRGService.getAppContext();
        if (context == null) {
            return;
        }

        final String prefsName = "com.facebook.AccessTokenManager.SharedPreferences";
        final SharedPreferences returnValue = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (returnValue == null) {
            return;
        }

        final SharedPreferences.Editor editor = returnValue.edit();
        editor.remove("com.facebook.AccessTokenManager.CachedAccessToken");
        editor.apply();
    }

    /**
     * First step of a browser login. When a token arrives, it clears the enclosing instance's
     * cachedUser, logs a login analytics event and requests the token's granted permissions,
     * handing on to PermissionsLoginCallback. On failure it posts the error. The token is not
     * saved at this step.
     */
    public class TokenLoginCallback implements TokenCallback {
        public final FacebookMobile mobile;
        public final MRGSLoginCallback loginCallback;

        public TokenLoginCallback(FacebookMobile mobile, final MRGSLoginCallback loginCallback) {
            this.mobile = mobile;
            this.loginCallback = loginCallback;
        }

        @Override
        public void onSuccess(Token newToken) {
            cachedUser = (Optional) Optional.EMPTY;
            Analytics.logLogin("facebook");

            final PermissionsRequest request = new PermissionsRequest(newToken);
            final PermissionsRequest.PermissionsCallback permissionsCallback = new PermissionsLoginCallback(mobile, newToken, loginCallback);
            request.execute(new PermissionsAdapter(request, permissionsCallback), MRGSRestClient.RequestMethod.GET);
        }

        @Override
        public void onError(final MRGSError loginError) {
            cachedUser = (Optional) Optional.EMPTY;
            ExecutorHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onError(loginError);
                }
            });
        }
    }

    /**
     * Second step: records the returned permissions on the token, saves it, then loads the user
     * through getCurrentUser and UserLoginCallback. If saveToken cleared an invalid token,
     * getCurrentUser fails with error 52 and the login reports that error. Because cachedUser was
     * emptied in the first step, the user is fetched fresh and sendLoginEvent runs.
     */
    public class PermissionsLoginCallback implements PermissionsRequest.PermissionsCallback {
        public final FacebookMobile mobile;
        public final Token token;
        public final MRGSLoginCallback loginCallback;

        public PermissionsLoginCallback(FacebookMobile mobile, Token token, MRGSLoginCallback loginCallback) {
            this.mobile = mobile;
            this.token = token;
            this.loginCallback = loginCallback;
        }

        @Override
        public void onSuccess(final List<String> permissions) {

            // Обновляем список выданных прав
            token.updateGrantedPermissions(permissions);
            // The token is saved before getCurrentUser runs, because getCurrentUser reads the
            // stored field and requires isLoggedIn.
            saveToken(FacebookMobile.this, token);

            final MRGSAuthInfo info = toAuthInfo(token);
            mobile.getCurrentUser(new UserLoginCallback(loginCallback, info));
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

    /**
     * Final step: packs the network, auth info, user id and user into MRGSCredentials and posts
     * them to the login callback. Errors from the user fetch are posted unchanged.
     */
    public class UserLoginCallback implements MRGSAuthentication.UserCallback {
        public final MRGSLoginCallback loginCallback;
        public final MRGSAuthInfo authInfo;

        public UserLoginCallback(MRGSLoginCallback loginCallback, MRGSAuthInfo authInfo) {
            this.loginCallback = loginCallback;
            this.authInfo = authInfo;
        }

        @Override
        public void onSuccess(MRGSUser user) {
            final MRGSCredentials credentials = new MRGSCredentials(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkFacebook);
            credentials.setAuthInfo(authInfo);
            credentials.setUserId(user.userId());
            credentials.setUser(user);

            ExecutorHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onSuccess(credentials);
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
}
