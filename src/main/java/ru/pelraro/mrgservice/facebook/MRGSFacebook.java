/*
 * Process-wide Facebook entry point that forwards every call to one backend, FacebookCould or
 * FacebookMobile, chosen once by settings.useCloud. createInstance must run before getInstance;
 * otherwise getInstance logs an error and returns null. The first createInstance call fixes both
 * the singleton and its backend, so settings passed to later calls are ignored. Login state,
 * tokens and callbacks are left entirely to the backend.
 */
package ru.pelraro.mrgservice.facebook;

import settings.AppSettings;

import java.util.List;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;
import ru.pelraro.mrgservice.authentication.MRGSAvatarCallback;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;
import ru.pelraro.mrgservice.facebook.cloud.FacebookCould;
import ru.pelraro.mrgservice.facebook.mobile.FacebookMobile;
import ru.pelraro.mrgservice.utils.optional.BiConsumer;

public class MRGSFacebook implements Facebook {

    /**
     * Backend that receives all forwarded calls; it is set once in the constructor and never
     * replaced.
     */
    public final Facebook delegate;

    /**
     * Volatile so that a thread reading a non-null value in the unlocked check of createInstance
     * also sees the fully constructed object.
     */
    public static volatile MRGSFacebook instance;

    public static String getSdkName() {
        return "Facebook";
    }

    public MRGSFacebook(AppSettings settings) {
        // Settings decide between the cloud and the mobile implementation
        delegate = settings.useCloud ? new FacebookCould(settings) : new FacebookMobile(settings);
    }

    /**
     * Double-checked locking: the first unlocked read skips the lock once an instance exists, and
     * the second read inside the lock stops two racing threads from each building one. The
     * settings argument is used only on the call that actually creates the instance.
     */
    public static MRGSFacebook createInstance(AppSettings settings) {
        MRGSFacebook facebook = instance;
        if (facebook == null) {
            // The FacebookMobile class object serves as the lock, so any other code that locks on
            // it contends with this.
            synchronized (FacebookMobile.class) {
                facebook = instance;
                if (facebook == null) {
                    facebook = new MRGSFacebook(settings);
                    instance = facebook;
                }
            }
        }
        return facebook;
    }

    /**
     * Creates nothing; it reads the field once into a local so that the null check and the return
     * see the same value.
     */
    public static MRGSFacebook getInstance() {
        final MRGSFacebook instance = MRGSFacebook.instance;
        if (instance == null) {
            MRGSLog.error("MRGSFacebook not initialized!!!");
        }
        return instance;
    }

    @Override
    public void deleteGameRequest(String requestId, GameRequestDeleteCallback callback) {
        delegate.deleteGameRequest(requestId, callback);
    }

    @Override
    public AppSettings getAppSettings() {
        return delegate.getAppSettings();
    }

    @Override
    public MRGSAuthInfo getAuthInfo() {
        return delegate.getAuthInfo();
    }

    @Override
    public void getAuthInfo(BiConsumer<MRGSAuthInfo, MRGSError> callback) {
        delegate.getAuthInfo(callback);
    }

    @Override
    public void getCurrentUser(UserCallback callback) {
        delegate.getCurrentUser(callback);
    }

    @Override
    public void getFriends(FriendsCallback callback) {
        delegate.getFriends(callback);
    }

    @Override
    public void getGameRequests(GameRequestCallback callback) {
        delegate.getGameRequests(callback);
    }

    @Override
    public MRGSAuthenticationNetwork getNetwork() {
        return delegate.getNetwork();
    }

    @Override
    public void getUserAvatar(MRGSUser user, MRGSAvatarCallback callback) {
        delegate.getUserAvatar(user, callback);
    }

    /**
     * x and y are passed through unchanged, and their meaning is decided by the backend.
     */
    @Override
    public void getUserAvatar(MRGSUser user, MRGSAvatarCallback callback, int x, int y) {
        delegate.getUserAvatar(user, callback, x, y);
    }

    @Override
    public void getUserWithId(String userId, UserCallback callback) {
        delegate.getUserWithId(userId, callback);
    }

    @Override
    public void getUsersWithId(List<String> userIds, FriendsCallback callback) {
        delegate.getUsersWithId(userIds, callback);
    }

    @Override
    public boolean isLoggedIn() {
        return delegate.isLoggedIn();
    }

    @Override
    public void login(MRGSLoginCallback callback) {
        delegate.login(callback);
    }

    @Override
    public void loginWithScopes(List<String> scopes, MRGSLoginCallback callback) {
        delegate.loginWithScopes(scopes, callback);
    }

    @Override
    public void logout() {
        delegate.logout();
    }

    @Override
    public void sendGameRequest(String accessToken, String message, boolean isBlocked, GameRequestResultCallback callback) {
        delegate.sendGameRequest(accessToken, message, isBlocked, callback);
    }

    @Override
    public void sendGameRequest(String accessToken, String message, boolean isBlocked, List<String> filterIds, GameRequestResultCallback callback) {
        delegate.sendGameRequest(accessToken, message, isBlocked, filterIds, callback);
    }

    @Override
    public void setOnExternalLogoutCallback(ExternalLogoutCallback callback) {
        delegate.setOnExternalLogoutCallback(callback);
    }
}
