/*
 * Implements the Facebook authentication and social interface for a cloud-gaming setting, treating
 * the SDK's current AccessToken as the only login state. Login retries cloud initialisation, then
 * fetches the current user, which is cached in cachedUser and reported to analytics. Each user,
 * friends, game-request, delete and avatar call first checks isLoggedIn and fails with error 52
 * otherwise, then builds a request from the converted token. Network results for users, friends,
 * game requests and deletes are re-posted to the main thread, while early failures reach the
 * caller synchronously on its own thread. sendGameRequest instead opens the SDK's
 * GameRequestDialog on the current activity.
 */
package ru.pelraro.mrgservice.facebook.cloud;

import app.facebook.AppRequestsAdapter;
import app.facebook.AppRequestsRequest;
import app.facebook.AvatarLoader;
import app.facebook.Endpoint;
import app.facebook.FriendsRequest;
import app.facebook.GameRequestDeleteAdapter;
import app.facebook.MeRequest;
import app.facebook.PathRequest;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.gamingservices.cloudgaming.CloudGameLoginHandler;
import com.facebook.share.model.GameRequestContent;

import settings.AppSettings;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eltenor.MainThreadAvatarCallback;
import eltenor.MainThreadLoginCallback;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSRestClient;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSAuthentication;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;
import ru.pelraro.mrgservice.authentication.MRGSAvatarCallback;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;
import ru.pelraro.mrgservice.facebook.Facebook;
import ru.pelraro.mrgservice.facebook.mobile.data.Token;
import ru.pelraro.mrgservice.social.MRGSSocial;
import ru.pelraro.mrgservice.utils.optional.BiConsumer;

import utils.DeviceUtils;

public class FacebookCould implements Facebook {
    /**
     * Set only by the MeRequest success path in getCurrentUser; once non-null, getCurrentUser
     * answers from it without a network call, and nothing in this class clears it.
     */
    public MRGSUser cachedUser = null;

    /**
     * Counts failed cloud-init attempts across calls to loginWithScopes; it is reset to 0 only
     * when it reaches 3, so a later login continues from any count left by earlier failures.
     */
    public int loginAttempts = 0;

    public final AppSettings appSettings;

    public FacebookCould(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    @Override
    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Logged in means a token exists and has not expired; getAuthInfo, by contrast, still
        // returns info for an expired token.
        return accessToken != null && !accessToken.isExpired();
    }

    @Override
    public void login(MRGSLoginCallback callback) {
        MRGSLog.function();
        loginWithScopes(Collections.<String>emptyList(), callback);
    }

    @Override
    public void loginWithScopes(List<String> permissions, MRGSLoginCallback callback) {
        MRGSLog.function();

        // Retry cloud login initialisation up to three times, with a longer timeout each step
        while (!CloudGameLoginHandler.isRunningInCloud() && loginAttempts < 3) {
            try {
                // The second argument grows with the failure count: 60 on the first try, 120 after
                // one failure, 180 after two.
                CloudGameLoginHandler.init(MRGService.getAppContext(), 60 + loginAttempts * 60);
            } catch (FacebookException e) {
                loginAttempts += 1;
                // On the third failure the counter is reset so the next login starts fresh, and
                // the caller gets error 54 with the exception message directly on this thread,
                // without the wrapper used on the success path.
                if (loginAttempts >= 3) {
                    MRGSLog.debug("FacebookCould login failed: " + e);
                    loginAttempts = 0;
                    MRGSError error = new MRGSError(54, e.getMessage());
                    if (callback != null) {
                        callback.onError(error);
                    }
                    return;
                } else {
                    MRGSLog.debug("FacebookCould" + " login failed, step: " + loginAttempts);
                    MRGSLog.debug("FacebookCould login failed: " + e);
                }
            }
        }

        // getAuthInfo() is evaluated now, after initialisation, and handed to the wrapper together
        // with the caller's callback; the user then comes from the cache or from MeRequest.
        getCurrentUser(new MainThreadLoginCallback(callback, getAuthInfo()));
    }

    @Override
    public void logout() {
        // The token is left untouched, so isLoggedIn keeps returning what it did before.
        MRGSLog.debug("FacebookCould logout not supported.");
    }

    @Override
    public void setOnExternalLogoutCallback(MRGSAuthentication.ExternalLogoutCallback callback) {
        MRGSLog.debug("FacebookCould setOnExternalLogoutCallback not supported.");
    }

    @Override
    public void getCurrentUser(final MRGSAuthentication.UserCallback callback) {
        MRGSLog.function();
        // This failure and the cached success below call the callback synchronously on the
        // caller's thread, unlike the fetched path, which posts to the main thread.
        if (!isLoggedIn()) {
            MRGSLog.debug("FacebookCould getCurrentUser failed: User not logged in");
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }

        // Reads the field once so the null check and the value passed on are the same reference.
        MRGSUser cached = cachedUser;
        if (cached != null) {
            callback.onSuccess(cached);
            return;
        }

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Fetches the profile for the token's own user id.
        new MeRequest(DeviceUtils.toToken(accessToken), accessToken.getUserId()).getMe(
                new MeRequest.UserCallback() {
                    @Override
                    public void onSuccess(final MRGSUser result) {
                        MRGSLog.debug("FacebookCould getCurrentUser success: " + result);
                        // Caching and the analytics report happen on whatever thread MeRequest
                        // calls back on, before the result is posted to the main thread.
                        cachedUser = result;
                        sendUserInfoToMRGS(result);

                        ExecutorHelper.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    }

                    @Override
                    public void onError(final MRGSError error) {
                        MRGSLog.debug("FacebookCould getCurrentUser failed: " + error);
                        ExecutorHelper.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(error);
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void getAuthInfo(BiConsumer<MRGSAuthInfo, MRGSError> callback) {
        MRGSLog.function();

        // Rejects a null callback before any token lookup.
        com.google.android.play.core.appupdate.TextAndFileUtils.requireNonNull(callback, "callback cannot be null.");

        // getAuthInfo() is non-null whenever a token exists, even an expired one, so this can
        // succeed while isLoggedIn is false.
        MRGSAuthInfo current = getAuthInfo();
        if (current != null) {
            callback.accept(current, null);
            return;
        }

        MRGSLog.debug("FacebookCould getCurrentUser failed: User not logged in");
        // Error code 52 is the same not-logged-in code the other methods use.
        callback.accept(null, new MRGSError(52, "User not logged in"));
    }

    @Override
    public void getUserWithId(String userId, MRGSAuthentication.UserCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "Not logged in"));
            return;
        }

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Same MeRequest as getCurrentUser but for an arbitrary id; the result is not cached, and
        // UserLookupCallback re-posts either outcome to the main thread.
        new MeRequest(DeviceUtils.toToken(accessToken), userId).getMe(new UserLookupCallback(this, callback));
    }

    @Override
    public void getUsersWithId(final List<String> userIds, final MRGSSocial.FriendsCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "Not logged in"));
        } else {
            // There is no per-id lookup here: the whole friend list is fetched and filtered, so
            // ids of users who are not friends never appear in the result.
            getFriends(new MRGSSocial.FriendsCallback() {
                @Override
                public void onSuccess(List<MRGSUser> friends) {
                    // The result keeps the friends' order, not the order of userIds; duplicate ids
                    // add a user once and unknown ids are dropped silently. Example: userIds [b,
                    // x] with friends [a, b, c] gives [b].
                    ArrayList<MRGSUser> users = new ArrayList<>(userIds.size());
                    for (MRGSUser friend : friends) {
                        if (userIds.contains(friend.userId())) {
                            users.add(friend);
                        }
                    }
                    // Runs on the main thread, since FriendsLookupCallback posts both outcomes
                    // there.
                    callback.onSuccess(users);
                }

                @Override
                public void onError(MRGSError error) {
                    callback.onError(error);
                }
            });
        }
    }

    @Override
    public void getFriends(MRGSSocial.FriendsCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }

        // The wrapper re-posts the friend list or the error to the main thread.
        FriendsLookupCallback wrapped = new FriendsLookupCallback(this, callback);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        new FriendsRequest(DeviceUtils.toToken(accessToken)).getFriends(wrapped);
    }

    @Override
    public void getGameRequests(MRGSSocial.GameRequestCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        AppRequestsRequest request = new AppRequestsRequest(DeviceUtils.toToken(accessToken));
        GameRequestsLookupCallback wrapped = new GameRequestsLookupCallback(this, callback);

        // The adapter ties the request to the wrapper callback and execute sends it as a GET; the
        // wrapper then moves the outcome to the main thread.
        AppRequestsAdapter apiRequest = new AppRequestsAdapter(request, wrapped);
        request.execute(apiRequest, MRGSRestClient.RequestMethod.GET);
    }

    @Override
    public void deleteGameRequest(String requestId, MRGSSocial.GameRequestDeleteCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // The request id is passed as the path of a request that is sent with DELETE below.
        PathRequest request = new PathRequest(DeviceUtils.toToken(accessToken), requestId);
        DeleteGameRequestCallback wrapped = new DeleteGameRequestCallback(this, callback);

        GameRequestDeleteAdapter apiRequest = new GameRequestDeleteAdapter(request, wrapped);
        request.execute(apiRequest, MRGSRestClient.RequestMethod.DELETE);
    }

    @Override
    public void getUserAvatar(MRGSUser user, final MRGSAvatarCallback callback) {
        if (!isLoggedIn()) {
            MRGSLog.debug("FacebookCould getCurrentUser failed: User not logged in");
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }

        Token accessToken = DeviceUtils.toToken(AccessToken.getCurrentAccessToken());
        // The token's game-login flag is passed to Endpoint along with the user id; the load runs
        // as a task on ExecutorHelper's executor and reports through MainThreadAvatarCallback.
        Endpoint currentEndpoint = new Endpoint(user.userId(), accessToken.isGameLogin());
        Runnable task = new AvatarLoader(currentEndpoint, new MainThreadAvatarCallback(this, callback));
        ExecutorHelper.execute(task);
    }

    @Override
    public void getUserAvatar(MRGSUser user, final MRGSAvatarCallback callback, int width, int height) {
        if (!isLoggedIn()) {
            MRGSLog.debug("FacebookCould getCurrentUser failed: User not logged in");
            callback.onError(new MRGSError(52, "User not logged in"));
            return;
        }

        Token accessToken = DeviceUtils.toToken(AccessToken.getCurrentAccessToken());
        // Same as the overload above, except that width and height are also passed on to Endpoint.
        Endpoint currentEndpoint = new Endpoint(user.userId(), width, height, accessToken.isGameLogin());
        Runnable task = new AvatarLoader(currentEndpoint, new MainThreadAvatarCallback(this, callback));
        ExecutorHelper.execute(task);
    }

    @Override
    public AppSettings getAppSettings() {
        return appSettings;
    }

    @Override
    public MRGSAuthenticationNetwork getNetwork() {
        return MRGSAuthenticationNetwork.MRGSAuthenticationNetworkFacebook;
    }

    @Override
    public MRGSAuthInfo getAuthInfo() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            // Null only when there is no token at all; an expired token still yields info carrying
            // its past expiry.
            return null;
        }

        String token = accessToken.getToken();
        // Seconds since the epoch, as every other network gives it.
        long expirationTimestamp = accessToken.getExpires().getTime() / 1000;

        // expirationTimestamp is in whole seconds: a token expiring 1,700,000,000,500 ms after the
        // epoch gives 1,700,000,000, since integer division drops the remainder. The third
        // argument is an empty string.
        MRGSAuthInfo authInfo = new MRGSAuthInfo(getNetwork(), token, "", expirationTimestamp);
        // The permissions are copied into a new ArrayList, so later changes to that list do not
        // touch the token's own set.
        authInfo.setGrantedScopes(new ArrayList<>(accessToken.getPermissions()));
        return authInfo;
    }

    @Override
    public void sendGameRequest(String title, String message, boolean usersOnly, MRGSSocial.GameRequestResultCallback callback) {
        // Delegates with an empty recipient list.
        sendGameRequest(title, message, usersOnly, Collections.<String>emptyList(), callback);
    }

    @Override
    public void sendGameRequest(String title, String message, boolean usersOnly, List<String> to, final MRGSSocial.GameRequestResultCallback callback) {
        Activity activity = MRGService.instance().getCurrentActivity();
        // Without a current activity no dialog can be shown, so the call fails with error 56;
        // callback may be null anywhere in this method.
        if (activity == null) {
            if (callback != null) {
                callback.onError(new MRGSError(56, "No activity attached"));
            }
            return;
        }

        CallbackManager manager = CallbackManager.Factory.create();
        GameRequestDialog requestDialog = new GameRequestDialog(activity);
        // Each dialog outcome maps to one callback method; a null callback is tolerated, and SDK
        // errors become error 54 carrying the exception's text.
        requestDialog.registerCallback(manager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCanceled();
                }
            }

            @Override
            public void onError(FacebookException e) {
                if (callback != null) {
                    callback.onError(new MRGSError(54, e.toString()));
                }
            }

            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                if (callback != null) {
                    // Passes on the recipient ids that the dialog reports.
                    callback.onSuccess(result.getRequestRecipients());
                }
            }
        });

        // The content is an INVITE with the given title, message and recipients, and its filter is
        // chosen from usersOnly.
        GameRequestContent.Builder contentBuilder = new GameRequestContent.Builder()
                .setTitle(title)
                .setMessage(message)
                .setActionType(GameRequestContent.ActionType.INVITE)
                .setRecipients(to)
                .setFilters(usersOnly? GameRequestContent.Filters.APP_NON_USERS : GameRequestContent.Filters.APP_USERS);
        requestDialog.show(contentBuilder.build());
    }

    private void sendUserInfoToMRGS(MRGSUser user) {
        MRGSLog.function();

        MRGSAuthInfo authInfo = getAuthInfo();
        // With no token there is nothing to merge, so no analytics event is sent.
        if (authInfo == null) {
            return;
        }

        // User fields tagged with "facebook" and authInfo's own bundle go into one Bundle; putAll
        // lets auth keys replace user keys of the same name.
        Bundle params = user.toBundle("facebook");
        params.putAll(authInfo.toBundle());
        Analytics.logUserData(params);
        MRGSLog.debug("FacebookCould" + "sendUserInfoToMRGS completed");
    }
}
