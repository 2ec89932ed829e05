/*
 * Bridges a user lookup to a login callback: errors pass through unchanged, while a successful
 * user is turned into Facebook-network credentials carrying the stored auth info before delivery
 * on the main thread.
 */
package eltenor;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSAuthentication;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;
import ru.pelraro.mrgservice.authentication.MRGSCredentials;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;
import ru.pelraro.mrgservice.ExecutorHelper;

/**
 * Turns a user result into Facebook credentials, then forwards it inside a Runnable passed to
 * ExecutorHelper.postToMainThread.
 */
public class MainThreadLoginCallback implements MRGSAuthentication.UserCallback {

    public final MRGSLoginCallback loginCallback;
    /**
     * Set on every credentials object that onSuccess builds.
     */
    public final MRGSAuthInfo authInfo;

    public MainThreadLoginCallback(MRGSLoginCallback loginCallback, MRGSAuthInfo authInfo) {
        this.loginCallback = loginCallback;
        this.authInfo = authInfo;
    }

    @Override
    public void onError(MRGSError mrgsError) {
        // Only the error reaches the login callback; no credentials are built on failure.
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                loginCallback.onError(mrgsError);
            }
        });
    }

    @Override
    public void onSuccess(MRGSUser mrgsUser) {
        // Credentials are built entirely on the calling thread before posting, so the Runnable
        // only delivers them; the user id comes from mrgsUser.userId() and the user object is
        // attached as well.
        MRGSCredentials credentials = new MRGSCredentials(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkFacebook);
        credentials.setAuthInfo(authInfo);
        credentials.setUserId(mrgsUser.userId());
        credentials.setUser(mrgsUser);

        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                loginCallback.onSuccess(credentials);
            }
        });
    }
}
