/*
 * A contract for a sign-in provider: it names its network, signs the user in, optionally with a
 * list of allowed scopes, signs out, and serves the session, the current user and avatars. Results
 * come back through callbacks carrying either a value or an MRGSError.
 */
package ru.pelraro.mrgservice.authentication;

import java.util.List;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.utils.optional.BiConsumer;

/** A sign-in provider: its network, the session, the user and sign-out. */
public interface MRGSAuthentication {
    interface UserCallback {
        void onSuccess(MRGSUser user);

        void onError(MRGSError error);
    }

    interface ExternalLogoutCallback {
        void onUserLogout(MRGSAuthenticationNetwork network);
    }

    MRGSAuthenticationNetwork getNetwork();

    boolean isLoggedIn();

    /**
     * The synchronous form returns the session at once; the overload below delivers it with an
     * error through a callback.
     */
    MRGSAuthInfo getAuthInfo();

    void getAuthInfo(BiConsumer<MRGSAuthInfo, MRGSError> callback);

    void login(MRGSLoginCallback callback);

    void loginWithScopes(List<String> allowedScopes, MRGSLoginCallback callback);

    void logout();

    void getCurrentUser(UserCallback callback);

    void setOnExternalLogoutCallback(ExternalLogoutCallback callback);

    void getUserAvatar(MRGSUser user, MRGSAvatarCallback callback);

    /**
     * Takes the size the caller wants, in width and height.
     */
    void getUserAvatar(MRGSUser user, MRGSAvatarCallback callback, int width, int height);
}
