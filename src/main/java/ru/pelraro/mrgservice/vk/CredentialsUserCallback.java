/*
 * Handles the last step of a VK login. It receives the fetched current user, fills the login
 * credentials with that user and the granted scopes, and hands them to the caller's login callback
 * on the main thread. Errors from the user or scopes lookup take the same main-thread route to the
 * caller.
 */
package ru.pelraro.mrgservice.vk;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSAuthentication;
import ru.pelraro.mrgservice.authentication.MRGSCredentials;

public class CredentialsUserCallback implements MRGSAuthentication.UserCallback {

    public final MRGSCredentials credentials;
    public final MRGSVK.LoginCallbackWrapper wrapper;

    public CredentialsUserCallback(MRGSVK.LoginCallbackWrapper wrapper, MRGSCredentials credentials) {
        this.wrapper = wrapper;
        this.credentials = credentials;
    }

    @Override
    public void onSuccess(MRGSUser user) {
        credentials.setUser(user);
        credentials.setUserId(user.userId());

        MRGSAuthInfo authInfo = credentials.getAuthInfo();
        // Before this runs, UserCallbackWrapper has just stored the freshly fetched scopes on the
        // MRGSVK instance. They are copied only when the credentials already carry auth info and a
        // scopes list is present; otherwise the credentials keep their auth info unchanged.
        if (authInfo != null) {
            if (wrapper.mrgsvk.grantedScopes.hasFirstValue()) {
                authInfo.setGrantedScopes(wrapper.mrgsvk.grantedScopes.get());
                credentials.setAuthInfo(authInfo);
            }
        }

        ExecutorHelper.postToMainThread(new LoginSuccessRunnable(this));
    }

    @Override
    public void onError(MRGSError error) {
        ExecutorHelper.postToMainThread(new LoginErrorRunnable(this, error));
    }

}
