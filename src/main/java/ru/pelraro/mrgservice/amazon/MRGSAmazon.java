/*
 * Signs users in to Amazon through the Login with Amazon SDK and serves the resulting token and
 * profile through the MRGSAuthentication contract. A single instance, built by createInstance,
 * registers one authorize listener on its RequestContext and loads any stored token at
 * construction. loginWithScopes starts authorization, and that listener stores the token, logs
 * analytics and fetches the profile for the saved login callback. refreshToken renews a token
 * nearing expiry, merges concurrent callers into one request, and turns a failed renewal into a
 * logout that reaches the external logout callback now or once it is set.
 */
package ru.pelraro.mrgservice.amazon;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.User;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.google.android.play.core.appupdate.TextAndFileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import analytics.Analytics;
import optional.Optional;
import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.MRGSUtils;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.TokenStorage;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSAuthentication;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;
import ru.pelraro.mrgservice.authentication.MRGSAvatarCallback;
import ru.pelraro.mrgservice.authentication.MRGSCredentials;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;
import ru.pelraro.mrgservice.internal.AuthExpiry;
import ru.pelraro.mrgservice.utils.optional.BiConsumer;
import vm.AmazonScope;

/**
 * Class performs authorization via Amazon OAuth service
 */
public class MRGSAmazon implements MRGSAuthentication {

    private static final String TAG = "MRGSAmazon";
    /**
     * Set when a logout happens before any external logout callback exists, so
     * setOnExternalLogoutCallback can report it later.
     */
    public boolean pendingLogout;

    /**
     * Turns a fetched profile into MRGSCredentials for one login attempt and delivers the outcome
     * to the login callback on the main thread.
     */
    public class AmazonUserCallback implements MRGSAuthentication.UserCallback {

        public final MRGSLoginCallback loginCallback;

        public final MRGSAuthInfo authInfo;

        public AmazonUserCallback(MRGSLoginCallback loginCallback, MRGSAuthInfo authInfo) {
            this.loginCallback = loginCallback;
            this.authInfo = authInfo;
        }

        @Override
        public void onError(MRGSError error) {
            ExecutorHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onError(error);
                }
            });
        }

        /**
         * Credentials carry the auth info captured when the login succeeded, not whatever
         * authInfoHolder holds when the profile arrives.
         */
        @Override
        public void onSuccess(MRGSUser user) {
            MRGSCredentials credentials = new MRGSCredentials(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkAmazon);
            credentials.setAuthInfo(authInfo);
            credentials.setUserId(user.userId());
            credentials.setUser(user);
            saveUser(MRGSAmazon.this, user);
            ExecutorHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onSuccess(credentials);
                }
            });
        }
    }

    /**
     * Context that receives authorize results; the constructor registers the only listener on it.
     */
    public final RequestContext requestContext;

    public final String clientId;

    /**
     * Scopes sent on every authorize and token request; being a set, repeated scopes collapse, and
     * scopes added by loginWithScopes stay for later calls.
     */
    public final Set<String> scopes;

    /**
     * Current token, or empty when logged out; kept in step with TokenStorage by
     * setAmazonAuthInfo.
     */
    public Optional<MRGSAuthInfo> authInfoHolder;

    public Optional<ExternalLogoutCallback> externalLogoutCallback = (Optional) Optional.EMPTY;

    /**
     * Most recent login callback; it stays set after a login finishes, so later authorize results
     * are also reported to it.
     */
    public Optional<MRGSLoginCallback> loginCallback = (Optional) Optional.EMPTY;

    /**
     * Callers waiting on the token request in flight; guarded by synchronizing on this list
     * itself.
     */
    public final List<BiConsumer<MRGSAuthInfo, MRGSError>> pendingCallbacks = new ArrayList<>();

    /**
     * Must run after MRGService has an app context, since both the RequestContext and the token
     * refresh use it.
     */
    public MRGSAmazon(String clientId) {
        this.requestContext = RequestContext.create(MRGService.getAppContext());
        this.scopes = new HashSet<>();
        this.clientId = clientId;

        // Base scopes are always requested, whatever extra scopes a login passes.
        scopes.addAll(Arrays.asList(new String[]{
                "profile",
                "postal_code"
        }));

        // Handles the results of authorize calls made by loginWithScopes; each handler does
        // nothing for the caller when no login callback has been set.
        AuthorizeListener authorizeListener = new AuthorizeListener() {
            @Override
            public void onSuccess(AuthorizeResult result) {
                MRGSAuthInfo info = buildAuthInfo(MRGSAmazon.this, result);
                // The token is stored before the profile fetch, so saveUser, which reads
                // authInfoHolder, finds it.
                setAmazonAuthInfo(info);
                Analytics.logLogin("amazon");
                if (loginCallback.hasFirstValue()) {
                    getCurrentUser(new AmazonUserCallback(loginCallback.get(), info));
                }
            }

            @Override
            public void onError(final AuthError authError) {
                if (loginCallback.hasFirstValue()) {
                    ExecutorHelper.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The SDK error type's value becomes the MRGSError code, and its
                            // message is passed through.
                            loginCallback.get().onError(
                                    new MRGSError(authError.getType().value(), authError.getMessage()));
                        }
                    });
                }
            }

            @Override
            public void onCancel(AuthCancellation cancellation) {
                if (loginCallback.hasFirstValue()) {
                    ExecutorHelper.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancellation is reported as an error with code 51, not as a separate
                            // outcome.
                            loginCallback.get().onError(
                                    new MRGSError(51, "User canceled login"));
                        }
                    });
                }
            }
        };

        this.requestContext.registerListener(authorizeListener);

        // Restores a token saved by an earlier session so that isLoggedIn can answer at once.
        this.authInfoHolder = TokenStorage.forAmazon(clientId).load();

        // A restored token close to expiry is renewed in the background; the empty callback
        // discards the result.
        if (isLoggedIn()) {
            refreshToken((authInfo, error) -> { });
        }
    }

    /**
     * Volatile so the unlocked first check in createInstance sees a fully built object.
     */
    public static volatile MRGSAmazon instance;

    /**
     * Get instance of {@link MRGSAmazon} object.
     * Logs an error if the object has not been created yet.
     * @return instance of {@link MRGSAmazon}, or {@code null} if not created
     */
    public static MRGSAmazon getInstance() {
        if (instance == null) {
            MRGSLog.error(TAG + " not initialized!!!");
        }
        return instance;
    }

    /**
     * Creates instance of {@link MRGSAmazon} object with given client id,
     * or returns the already created one.
     * @param clientId        a clientId to authorize with.
     * @return {@link MRGSAmazon} instance
     */
    public static MRGSAmazon createInstance(String clientId) {
        // Double-checked locking builds one instance; clientId is ignored on every call after the
        // first.
        if (instance == null) {
            synchronized (MRGSAmazon.class) {
                if (instance == null) {
                    instance = new MRGSAmazon(clientId);
                }
            }
        }
        return instance;
    }

    /**
     * Sends profile fields under the key "amazon", together with the current token's fields, to
     * analytics; it reads authInfoHolder and so expects a token to be held.
     */
    public static void saveUser(MRGSAmazon amazon, MRGSUser user) {
        Bundle data = user.toBundle("amazon");
        data.putAll(amazon.authInfoHolder.get().toBundle());
        Analytics.logUserData(data);
    }

    /**
     * Builds an array the size of the collection, in its iteration order, so for a HashSet the
     * order is not fixed.
     */
    public final AmazonScope[] toAmazonScopes(Collection<String> strScopes) {
        AmazonScope[] amazonScopes = new AmazonScope[strScopes.size()];
        int i = 0;
        for (String scope: strScopes)
            amazonScopes[i++] = new AmazonScope(scope);
        return amazonScopes;
    }

    public static String getSdkName() {
        return "Amazon";
    }

    /**
     * Starts a refresh and drops the result.
     */
    @Deprecated
    public void tryUpdateToken() {
        refreshToken((authInfo, error) -> { });
    }

    /**
     * Every path ends in exactly one call to callback: no token gives error 52, a token not
     * expiring soon is returned as is, otherwise the callback waits for the shared token request.
     */
    public final void refreshToken(final BiConsumer<MRGSAuthInfo, MRGSError> callback) {
        final MRGSAuthInfo authInfo = authInfoHolder.orElse(null);
        if (authInfo == null) {
            MRGSLog.debug("MRGSAmazon skip refresh token, cause: user is logout.");
            callback.accept(null, new MRGSError(52, "User not logged in"));
            return;
        }

        if (!AuthExpiry.isExpiringSoon(authInfo)) {
            MRGSLog.debug("MRGSAmazon skip refresh token, cause: Auth data is up-to-date.");
            callback.accept(authInfo, null);
            return;
        }

        boolean isFirstRequest;

        // Checking for emptiness and adding under one lock ensures that only one of several
        // concurrent callers sees an empty list and starts the request.
        synchronized (pendingCallbacks) {
            isFirstRequest = pendingCallbacks.isEmpty();
            pendingCallbacks.add(callback);
        }

        // only the first caller starts the request, the rest wait for its result
        if (!isFirstRequest) {
            return;
        }

        final AmazonScope[] amazonScopes = toAmazonScopes(scopes);
        AuthorizationManager.getToken(
                MRGService.getAppContext(),
                amazonScopes,
                new Listener<AuthorizeResult, AuthError>() {
                    @Override
                    public void onSuccess(AuthorizeResult result) {
                        // A success without an access token is treated like a failure: the token
                        // is cleared and a logout is reported.
                        if (result.getAccessToken() != null) {
                            MRGSAuthInfo authInfo = buildAuthInfo(MRGSAmazon.this, result);
                            setAmazonAuthInfo(authInfo);
                            notifyPendingCallbacks(MRGSAmazon.this, authInfo, null);
                        } else {
                            setAmazonAuthInfo(null);
                            notifyExternalLogout(MRGSAmazon.this);
                            MRGSError error = new MRGSError(52, "User not logged in");
                            notifyPendingCallbacks(MRGSAmazon.this, null, error);
                        }
                    }

                    @Override
                    public void onError(AuthError authError) {
                        // Any token error logs the user out locally, deletes the stored token and
                        // fails all waiting callers with code 52.
                        MRGSLog.debug("MRGSAmazon#getToken error: " + authError);
                        setAmazonAuthInfo(null);
                        notifyExternalLogout(MRGSAmazon.this);
                        MRGSError error = new MRGSError(52, "User not logged in");
                        notifyPendingCallbacks(MRGSAmazon.this, null, error);
                    }
                });
    }

    /**
     * Copies and clears the list before invoking callbacks, so a callback that calls refreshToken
     * again starts a new request instead of joining the finished one; callbacks run while the lock
     * is held.
     */
    public static void notifyPendingCallbacks(MRGSAmazon amazon, MRGSAuthInfo authInfo, MRGSError error) {
        synchronized (amazon.pendingCallbacks) {
            List<BiConsumer<MRGSAuthInfo, MRGSError>> pending = new ArrayList<>(amazon.pendingCallbacks);
            amazon.pendingCallbacks.clear();
            for (BiConsumer<MRGSAuthInfo, MRGSError> callback : pending) {
                callback.accept(authInfo, error);
            }
        }
    }

    /**
     * With no listener set, the logout is only recorded; setOnExternalLogoutCallback delivers it
     * once.
     */
    public static void notifyExternalLogout(MRGSAmazon amazon) {
        if (amazon.externalLogoutCallback.hasFirstValue()) {
            amazon.externalLogoutCallback.get().onUserLogout(amazon.getNetwork());
        } else {
            amazon.pendingLogout = true;
        }
    }

    /**
     * Keeps memory and disk in step: null clears the holder and deletes the stored file, anything
     * else replaces both.
     */
    private void setAmazonAuthInfo(MRGSAuthInfo info) {
        if (info == null) {
            authInfoHolder = (Optional) Optional.EMPTY;
            TokenStorage.forAmazon(clientId).getFile().delete();
        } else {
            authInfoHolder = Optional.of(info);
            TokenStorage.forAmazon(clientId).save(info);
        }
    }

    /**
     * The expiry is a local estimate rather than a value taken from the result: issuedAt 1000
     * gives expirationTime 1000 + 3600 = 4600. The second field is always empty.
     */
    public static MRGSAuthInfo buildAuthInfo(MRGSAmazon amazon, AuthorizeResult result) {
        final long issuedAt = MRGSUtils.currentUnixTime();
        final long expirationTime = issuedAt + TimeUnit.HOURS.toSeconds(1);
        return new MRGSAuthInfo(amazon.getNetwork(),
                                result.getAccessToken(),
                                "",
                                expirationTime);
    }

    /**
     * With no token, expired stays true and the result is false. A stored expiry of 0 or less
     * counts as never expiring. With the clock at 5000, an expiry of 4600 gives false and 5001
     * gives true.
     */
    @Override
    public boolean isLoggedIn() {
        MRGSAuthInfo authInfo = this.authInfoHolder.orElse(null);
        boolean expired = true;
        if (authInfo != null) {
            long expirationDate = authInfo.expirationDate();
            expired = expirationDate > 0 && expirationDate <= MRGSUtils.currentUnixTime();
        }

        return !expired;
    }

    @Override
    public MRGSAuthenticationNetwork getNetwork() {
        return MRGSAuthenticationNetwork.MRGSAuthenticationNetworkAmazon;
    }

    @Override
    public void login(MRGSLoginCallback loginCallback) {
        loginWithScopes(Collections.<String>emptyList(), loginCallback);
    }

    /**
     * A null list adds nothing; the result arrives later through the listener registered in the
     * constructor, not through this method.
     */
    @Override
    public void loginWithScopes(List<String> scopes, MRGSLoginCallback loginCallback) {
        if (scopes != null) {
            this.scopes.addAll(scopes);
        }
        this.loginCallback = Optional.of(loginCallback);
        AmazonScope[] amazonScopes = toAmazonScopes(this.scopes);

        AuthorizationManager.authorize(new AuthorizeRequest.Builder(this.requestContext)
                .addScopes(amazonScopes)
                .build());
    }

    /**
     * Returns the held token without checking expiry; use the callback form to get a renewed one.
     */
    @Override
    public MRGSAuthInfo getAuthInfo() {
        return this.authInfoHolder.hasFirstValue() ? this.authInfoHolder.get() : null;
    }

    @Override
    public void getAuthInfo(BiConsumer<MRGSAuthInfo, MRGSError> callback) {
        MRGSLog.function();
        // Fails at once on a null callback; otherwise the callback gets the cached token or waits
        // for a shared refresh.
        TextAndFileUtils.requireNonNull(callback, "callback cannot be null.");
        refreshToken(callback);
    }

    /**
     * Local state is cleared only after the SDK confirms sign-out; on error the token and stored
     * file stay as they were.
     */
    @Override
    public void logout() {
        AuthorizationManager.signOut(MRGService.getAppContext(), new Listener<Void, AuthError>() {
            @Override
            public void onSuccess(Void response) {
                setAmazonAuthInfo(null);
            }

            @Override
            public void onError(AuthError ae) {
                MRGSLog.error("MRGSAmazon error logout"+ ae);
            }
        });
    }

    /**
     * Builds an MRGSUser from the Amazon profile, reports it to analytics, then returns it on the
     * main thread. The postal code becomes the location because the base scopes request it.
     */
    @Override
    public void getCurrentUser(final MRGSAuthentication.UserCallback callback) {
        User.fetch(MRGService.getAppContext(), new Listener<User, AuthError>() {
            @Override
            public void onSuccess(User user) {
                // User object contains the user's name, email, user_id and postal code
                String name = user.getUserName();
                user.getUserEmail();
                String userId = user.getUserId();
                String postalCode = user.getUserPostalCode();

                MRGSUser mrgsUser = new MRGSUser(getNetwork());
                // Only the second name slot is filled, with the full user name; the other slots
                // are empty.
                mrgsUser.setName("", name, "", "", "");
                mrgsUser.setId(userId);
                mrgsUser.setLocation(postalCode);
                saveUser(MRGSAmazon.this, mrgsUser);
                ExecutorHelper.postToMainThread(() -> callback.onSuccess(mrgsUser));
            }

            @Override
            public void onError(AuthError authError) {
                ExecutorHelper.postToMainThread(() -> callback.onError(
                        new MRGSError(authError.getType().value(), authError.getMessage())));
            }
        });
    }

    @Override
    public void getUserAvatar(MRGSUser user, MRGSAvatarCallback avatarCallback) {
        getUserAvatar(user, avatarCallback, 0, 0);
    }

    /**
     * Amazon login offers no avatar, so every call fails with code 56 and the size arguments are
     * ignored.
     */
    @Override
    public void getUserAvatar(
            MRGSUser user, MRGSAvatarCallback avatarCallback, int size1, int size2) {
        avatarCallback.onError(new MRGSError(56,
                                             "Avatar not supported for Amazon login"));
    }

    @Override
    public void setOnExternalLogoutCallback(ExternalLogoutCallback callback) {
        externalLogoutCallback = Optional.of(callback);
        // Replays a logout that happened before any callback was set, then clears the flag so it
        // is reported only once.
        if (pendingLogout) {
            callback.onUserLogout(getNetwork());
            pendingLogout = false;
        }
    }
}
