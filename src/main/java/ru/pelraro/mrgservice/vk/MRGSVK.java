/*
 * Connects the service's authentication and social interfaces to the VK Android SDK through a
 * lazily created shared instance. That instance keeps the current access token and the granted
 * scopes in memory, restores both when constructed and clears them on logout. Each MRGSVK method
 * that calls VK.execute first checks isLoggedIn and reports the not-logged-in error synchronously
 * otherwise. Login opens VkLoginActivity, and on success it reloads the stored token, fetches the
 * current user, refreshes the scopes and fills the credentials before the caller hears back on the
 * main thread. SDK failures are turned into MRGSError values that carry the exception message.
 */
package ru.pelraro.mrgservice.vk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.VKTokenExpiredHandler;
import com.vk.api.sdk.auth.VKAccessToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import storage.ScopesStorage;
import storage.StorageUtils;

import m2.CollectionOverflow;

import optional.Optional;

import app.social.AvatarLoadTask;
import app.social.AvatarSource;
import app.social.DeleteAppRequestsRequest;
import app.social.GetFriendsListRequest;
import app.social.GetUsersCommand;
import app.social.GetUsersRequest;
import app.social.GroupBooleanRequest;
import app.social.PostOnWallCommand;
import app.social.SendAppRequestRequest;
import app.social.StringListCommand;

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
import ru.pelraro.mrgservice.social.MRGSSocial;
import ru.pelraro.mrgservice.utils.optional.BiConsumer;
import ru.pelraro.mrgservice.vk.ui.VkLoginActivity;

public class MRGSVK implements MRGSAuthentication, MRGSSocial {

    /**
     * Receives the Boolean result of a group request from executeGroupRequest, or the
     * not-logged-in error, or an ERROR_SOCIAL error when the VK call fails.
     */
    public interface MRGSGroupCallback {
        void onSuccess(boolean member);

        void onError(MRGSError error);
    }

    /**
     * Receives the integer that the SDK returns for PostOnWallCommand; failures arrive with code
     * 11001 rather than ERROR_SOCIAL.
     */
    public interface MRGSPostOnWallCallback {
        void onSuccess(int postId);

        void onError(MRGSError error);
    }

    /**
     * Receives the integer user ids from getFriendsForGameRequest and getFriendsForInvite.
     */
    public interface MRGSUserIdsCallback {
        void onSuccess(List<Integer> list);

        void onError(MRGSError error);
    }

    /**
     * Passed to VkLoginActivity as its login callback. It keeps the caller's callback and, as an
     * inner class, reaches the enclosing MRGSVK to reload the token and run the user lookup.
     */
    public class LoginCallbackWrapper implements MRGSLoginCallback {
        public final MRGSLoginCallback callback;
        // Outer instance, used by the user callback created on login
        public final MRGSVK mrgsvk = MRGSVK.this;

        public LoginCallbackWrapper(MRGSLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(final MRGSError error) {
            // Login failures from the activity are reposted to the main thread before they reach
            // the caller.
            ExecutorHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }

        @Override
        public void onSuccess(final MRGSCredentials credentials) {
            // Reloads the token from tokenStore so that isLoggedIn and getCurrentUser see whatever
            // token is stored now. If none is stored or it is invalid, the chain below ends in the
            // not-logged-in error.
            accessToken = Optional.ofNullable(tokenStore.loadToken());
            // getCurrentUser fetches the user, UserCallbackWrapper then refreshes grantedScopes,
            // and CredentialsUserCallback fills the credentials and posts the result to the main
            // thread.
            getCurrentUser(new UserCallbackWrapper(new CredentialsUserCallback(this, credentials)));
        }
    }

    /**
     * Holds the wall post fields handed to PostOnWallCommand. Because it is a non-static inner
     * class, it must be created from an MRGSVK instance, e.g. vk.new MRGSVKPostOnWall(). Its
     * fields stay null or false until set.
     */
    public class MRGSVKPostOnWall {
        private String message;
        private List<String> photoUris;
        private String userId;
        private boolean friendsOnly;

        public MRGSVKPostOnWall() {
        }

        public String getMessage() {
            return this.message;
        }

        public List<String> getPhotoUris() {
            return this.photoUris;
        }

        public String getUserId() {
            return this.userId;
        }

        public boolean isFriendsOnly() {
            return this.friendsOnly;
        }

        public void setFriendsOnly(boolean friendsOnly) {
            this.friendsOnly = friendsOnly;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPhotoUris(List<String> photoUris) {
            this.photoUris = photoUris;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Adds a scopes refresh between fetching a user and reporting it. On success it runs
     * StringListCommand for that user's id, stores the result in grantedScopes, and only then
     * forwards the user. The inner callback may be null; the constructor passes null to refresh
     * the scopes without notifying anyone.
     */
    public class UserCallbackWrapper implements UserCallback {
        public final UserCallback callback;

        public UserCallbackWrapper(UserCallback callback) {
            this.callback = callback;
        }

        public void onError(MRGSError error) {
            // Without this check, the constructor's null callback would fail on the not-logged-in
            // path of getCurrentUser.
            if (this.callback != null) {
                this.callback.onError(error);
            }
        }

        public void onSuccess(MRGSUser user) {
            VK.execute(new StringListCommand(user.userId()), new VKApiCallback<List<String>>() {
                @Override
                public void success(List<String> strings) {
                    // Replaces the scopes restored from storage; a null list leaves grantedScopes
                    // empty, and getAuthInfo then sets no scopes.
                    grantedScopes = Optional.ofNullable(strings);
                    if (callback != null) {
                        callback.onSuccess(user);
                    }
                }

                @Override
                public void fail(Exception e) {
                    if (callback != null) {
                        // When the scopes lookup fails, the user already fetched is dropped and
                        // only this error is reported.
                        callback.onError(new MRGSError(MRGSError.ERROR_SOCIAL, "Cannot get granted scopes: " + e.getMessage()));
                    }
                }
            });
        }
    }

    /**
     * volatile lets the double-checked locking in createInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile MRGSVK instance;
    /**
     * Both stores are built from the application context in field initializers, which run before
     * the constructor body reads the token and the scopes.
     */
    public ScopesStorage scopesStore = new ScopesStorage(MRGService.getAppContext());
    public StorageUtils tokenStore = new StorageUtils(MRGService.getAppContext());

    /**
     * Current token, or empty. It is read by isLoggedIn and getAuthInfo and set by the
     * constructor, by login success and by logout.
     */
    public Optional<VKAccessToken> accessToken;
    /**
     * Scopes granted in the current session. They are restored in the constructor, refreshed after
     * each user lookup through UserCallbackWrapper and emptied by logout.
     */
    public Optional<List<String>> grantedScopes;
    /**
     * Empty until setOnExternalLogoutCallback is called. The token-expired handler reads it at
     * expiry time, so a callback registered later still takes effect.
     */
    public Optional<ExternalLogoutCallback> externalLogoutCallback = (Optional) Optional.EMPTY;

    /**
     * Builds the shared instance on the first call and returns the same one afterwards. The second
     * null check inside the lock stops two threads that both saw null from building two instances.
     */
    public static MRGSVK createInstance() {
        if (instance == null) {
            synchronized (MRGSVK.class) {
                if (instance == null) {
                    instance = new MRGSVK();
                }
            }
        }
        return instance;
    }

    /**
     * Never creates the instance: before createInstance it logs an error and returns null, so
     * callers such as saveAccessToken must check for null.
     */
    public static MRGSVK getInstance() {
        if (instance == null) {
            MRGSLog.error("MRGSVK not initialized!!!");
        }
        return instance;
    }

    public MRGSVK() {
        // When the SDK reports an expired token, the external logout callback, if one is set,
        // receives the VK network value from getNetwork.
        VK.addTokenExpiredHandler(new VKTokenExpiredHandler() {
            @Override
            public void onTokenExpired() {
                if (externalLogoutCallback.hasFirstValue()) {
                    externalLogoutCallback.get().onUserLogout(getNetwork());
                }
            }
        });
        // The token must be loaded before getCurrentUser below, because isLoggedIn dereferences
        // accessToken.
        accessToken = Optional.ofNullable(tokenStore.loadToken());
        // Restore the scopes saved for the previous session
        List<String> scopes;
        try {
            // Reads the preference file directly. A missing set or any exception while reading
            // becomes an empty list, so grantedScopes always holds a value after construction. The
            // set is copied into an ArrayList in the set's iteration order.
            Set<String> stringSet = scopesStore.context.getSharedPreferences("mrgs.vk.scopes", 0).getStringSet("scopes", null);
            scopes = stringSet == null ? Collections.<String>emptyList() : new ArrayList<>(stringSet);
        } catch (Exception e) {
            scopes = Collections.emptyList();
        }
        grantedScopes = Optional.ofNullable(scopes);
        // With a stored valid token, this refreshes grantedScopes from VK and reports to no one.
        // Without one, getCurrentUser gives the not-logged-in error to the wrapper, which drops it
        // because its callback is null.
        getCurrentUser(new UserCallbackWrapper(null));
    }

    /**
     * Stores a token in the shared instance's tokenStore. If no instance exists yet, it does
     * nothing apart from the error that getInstance logs.
     */
    public static void saveAccessToken(VKAccessToken token) {
        MRGSVK vk = getInstance();
        if (vk != null) {
            vk.tokenStore.saveToken(token);
        }
    }

    /**
     * Any integer result counts as success. A failure becomes an ERROR_SOCIAL error with the SDK
     * message appended.
     */
    public void deleteGameRequest(String requestId, final GameRequestDeleteCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }
        VK.execute(new DeleteAppRequestsRequest(), new VKApiCallback<Integer>() {
            @Override
            public void success(Integer result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void fail(Exception e) {
                if (callback != null) {
                    callback.onError(new MRGSError(MRGSError.ERROR_SOCIAL, "Cannot delete request: " + e.getMessage()));
                }
            }
        });
    }

    /**
     * Shared by isGroupMember, joinGroup and leaveGroup, which differ only in the method name
     * given to GroupBooleanRequest. The SDK's Boolean result is passed on as member.
     */
    public final void executeGroupRequest(GroupBooleanRequest request, final MRGSGroupCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }
        VK.execute(request, new VKApiCallback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }

            @Override
            public void fail(Exception e) {
                if (callback != null) {
                    callback.onError(new MRGSError(MRGSError.ERROR_SOCIAL, "Cannot execute request: " + e.getMessage()));
                }
            }
        });
    }

    /**
     * Exactly one callback argument is non-null: (null, not-logged-in error) when the token is
     * missing or invalid, otherwise (auth info, null). The callback runs synchronously on the
     * calling thread.
     */
    public void getAuthInfo(BiConsumer<MRGSAuthInfo, MRGSError> callback) {
        MRGSLog.function();
        com.google.android.play.core.appupdate.TextAndFileUtils.requireNonNull(callback, "callback cannot be null.");
        VKAccessToken token = accessToken.orElse(null);
        if (token == null || !token.isValid()) {
            callback.accept(null, new MRGSError(52, "User not logged in"));
        } else {
            callback.accept(getAuthInfo(), null);
        }
    }

    /**
     * Unlike the callback overload, this does not check validity. An expired token still yields
     * auth info, and only a missing token returns null. Scopes are attached only when
     * grantedScopes holds a value.
     */
    public MRGSAuthInfo getAuthInfo() {
        VKAccessToken token = accessToken.orElse(null);
        if (token == null) {
            return null;
        }
        MRGSAuthInfo info = CollectionOverflow.toAuthInfo(token);
        if (grantedScopes.hasFirstValue()) {
            info.setGrantedScopes(grantedScopes.get());
        }
        return info;
    }

    /**
     * Looks up the user whose id the current token carries, turned into a string for
     * getUserWithId; for example, user id 12345 becomes "12345". getUserWithId checks the login
     * again.
     */
    public void getCurrentUser(UserCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }
        VKAccessToken token = accessToken.orElse(null);
        getUserWithId(String.valueOf(token.getUserId()), callback);
    }

    /**
     * When logged in, the user list from GetUsersCommand is passed through unchanged.
     */
    public void getFriends(final FriendsCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }
        VK.execute(new GetUsersCommand(), new VKApiCallback<List<MRGSUser>>() {
            @Override
            public void success(List<MRGSUser> mrgsUsers) {
                if (callback != null) {
                    callback.onSuccess(mrgsUsers);
                }
            }

            @Override
            public void fail(Exception e) {
                callback.onError(new MRGSError(MRGSError.ERROR_SOCIAL, "Cannot get friends list: " + e.getMessage()));
            }
        });
    }

    /**
     * Differs from getFriendsForInvite only by the "request" argument to GetFriendsListRequest;
     * the id list is passed through unchanged.
     */
    public void getFriendsForGameRequest(final MRGSUserIdsCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }
        VK.execute(new GetFriendsListRequest("request"), new VKApiCallback<List<Integer>>() {
            @Override
            public void success(List<Integer> ids) {
                if (callback != null) {
                    callback.onSuccess(ids);
                }
            }

            @Override
            public void fail(Exception e) {
                callback.onError(new MRGSError(MRGSError.ERROR_SOCIAL, "Cannot get friends ids: " + e.getMessage()));
            }
        });
    }

    /**
     * Uses the "invite" argument to GetFriendsListRequest; the id list is passed through
     * unchanged.
     */
    public void getFriendsForInvite(final MRGSUserIdsCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }
        VK.execute(new GetFriendsListRequest("invite"), new VKApiCallback<List<Integer>>() {
            @Override
            public void success(List<Integer> ids) {
                if (callback != null) {
                    callback.onSuccess(ids);
                }
            }

            @Override
            public void fail(Exception e) {
                callback.onError(new MRGSError(MRGSError.ERROR_SOCIAL, "Cannot get friends ids: " + e.getMessage()));
            }
        });
    }

    /**
     * Always reports the not-supported error synchronously; no VK call is made.
     */
    public void getGameRequests(GameRequestCallback callback) {
        callback.onError(new MRGSError(56, "Not supported in VK"));
    }

    /**
     * Identifies this provider; the same value is passed to the external logout callback when the
     * token expires.
     */
    public MRGSAuthenticationNetwork getNetwork() {
        return MRGSAuthenticationNetwork.MRGSAuthenticationNetworkVKontakte;
    }

    public void getUserAvatar(MRGSUser user, final MRGSAvatarCallback callback) {
        // Delegates with a width and height of 0.
        getUserAvatar(user, callback, 0, 0);
    }

    public void getUserAvatar(MRGSUser user, final MRGSAvatarCallback callback, int width, int height) {
        // Loads the avatar from the user's avatar URL on the executor, and
        // AvatarCallbackDispatcher reposts the bitmap or the error to the main thread. No login
        // check is made.
        ExecutorHelper.execute(new AvatarLoadTask(new AvatarSource(user.getAvatarUrl()), new AvatarCallbackDispatcher(this, callback)));
    }

    /**
     * Requests a single user, and the callback receives the first element of the returned list, so
     * the call relies on VK returning at least one user.
     */
    public void getUserWithId(String userId, final UserCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }
        VK.execute(new GetUsersRequest(Collections.singletonList(userId)), new VKApiCallback<List<MRGSUser>>() {
            @Override
            public void success(List<MRGSUser> mrgsUsers) {
                if (callback != null) {
                    callback.onSuccess(mrgsUsers.get(0));
                }
            }

            @Override
            public void fail(Exception e) {
                callback.onError(new MRGSError(MRGSError.ERROR_SOCIAL, "Cannot get user data: " + e.getMessage()));
            }
        });
    }

    /**
     * Batch form of getUserWithId: all ids go in one GetUsersRequest, and the whole result list is
     * passed on.
     */
    public void getUsersWithId(List<String> userIds, final FriendsCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }
        VK.execute(new GetUsersRequest(userIds), new VKApiCallback<List<MRGSUser>>() {
            @Override
            public void success(List<MRGSUser> mrgsUsers) {
                if (callback != null) {
                    callback.onSuccess(mrgsUsers);
                }
            }

            @Override
            public void fail(Exception e) {
                callback.onError(new MRGSError(MRGSError.ERROR_SOCIAL, "Cannot get user data: " + e.getMessage()));
            }
        });
    }

    public void isGroupMember(String groupId, MRGSGroupCallback callback) {
        executeGroupRequest(new GroupBooleanRequest("groups.isMember", groupId), callback);
    }

    /**
     * True only when a token is held and the SDK reports it as valid, so an expired stored token
     * counts as logged out.
     */
    public boolean isLoggedIn() {
        return accessToken.hasFirstValue() && accessToken.get().isValid();
    }

    public void joinGroup(String groupId, MRGSGroupCallback callback) {
        executeGroupRequest(new GroupBooleanRequest("groups.join", groupId), callback);
    }

    public void leaveGroup(String groupId, MRGSGroupCallback callback) {
        executeGroupRequest(new GroupBooleanRequest("groups.leave", groupId), callback);
    }

    public void login(MRGSLoginCallback callback) {
        // Logs in without extra scopes by passing an empty list.
        loginWithScopes(Collections.<String>emptyList(), callback);
    }

    public void loginWithScopes(List<String> scopes, MRGSLoginCallback callback) {
        // A current activity is needed to start the login screen. Without one, the error is
        // delivered directly on the calling thread rather than posted to the main thread.
        Activity currentActivity = MRGService.instance().getCurrentActivity();
        if (currentActivity == null) {
            callback.onError(new MRGSError(56, "No activity attached"));
        } else {
            VkLoginActivity.start(currentActivity, scopes, new LoginCallbackWrapper(callback));
        }
    }

    /**
     * Logs out of the SDK first, then empties the in-memory state, then clears the stored files.
     * apply() writes asynchronously, so the files may briefly keep old data, but the emptied
     * fields already make isLoggedIn false.
     */
    public void logout() {
        VK.logout();
        accessToken = (Optional<VKAccessToken>) Optional.EMPTY;
        grantedScopes = (Optional<List<String>>) Optional.EMPTY;
        SharedPreferences.Editor tokenEditor = tokenStore.context.getSharedPreferences("com.my.mcsocial.vk.token", 0).edit();
        if (tokenEditor != null) {
            tokenEditor.clear().apply();
        }
        // This is the same file the constructor reads scopes from, so the next MRGSVK starts with
        // an empty scopes list.
        SharedPreferences.Editor scopesEditor = scopesStore.context.getSharedPreferences("mrgs.vk.scopes", 0).edit();
        if (scopesEditor != null) {
            scopesEditor.clear().apply();
        }
    }

    /**
     * The post fields come from MRGSVKPostOnWall, and the integer from the SDK reaches onSuccess
     * as postId.
     */
    public void postOnWall(MRGSVKPostOnWall post, final MRGSPostOnWallCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }
        VK.execute(new PostOnWallCommand(post), new VKApiCallback<Integer>() {
            @Override
            public void success(Integer result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void fail(Exception e) {
                if (callback != null) {
                    callback.onError(new MRGSError(11001, "Cannot post: " + e.getMessage()));
                }
            }
        });
    }

    /**
     * Without explicit recipients, it always fails synchronously with the not-supported error.
     */
    public void sendGameRequest(String title, String message, boolean friendsOnly, GameRequestResultCallback callback) {
        callback.onError(new MRGSError(56, "Not supported in VK"));
    }

    public void sendGameRequest(String title, String message, boolean friendsOnly, List<String> userIds, final GameRequestResultCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }
        // Only the first id is used, and it must be a decimal integer. For ids ["123","456"] the
        // request goes to 123, and a result of 7 is reported as ["7"]. An empty list or a
        // non-numeric id throws before any request is sent.
        VK.execute(new SendAppRequestRequest(Integer.parseInt(userIds.get(0)), message, friendsOnly), new VKApiCallback<Integer>() {
            @Override
            public void success(Integer result) {
                if (callback != null) {
                    callback.onSuccess(Collections.singletonList(String.valueOf(result)));
                }
            }

            @Override
            public void fail(Exception e) {
                callback.onError(new MRGSError(MRGSError.ERROR_SOCIAL, "Cannot send request: " + e.getMessage()));
            }
        });
    }

    public void setOnExternalLogoutCallback(ExternalLogoutCallback callback) {
        // Replaces any earlier callback; the token-expired handler registered in the constructor
        // calls it.
        externalLogoutCallback = Optional.of(callback);
    }

    /**
     * Fixed provider name that does not depend on any instance.
     */
    public static String getSdkName() {
        return "VKontakte";
    }
}
