/*
 * Forwards a login failure to the caller's MRGSLoginCallback, reached through the credentials
 * callback and its LoginCallbackWrapper, after being posted to the main thread.
 */
package ru.pelraro.mrgservice.vk;

import ru.pelraro.mrgservice.MRGSError;

public class LoginErrorRunnable implements Runnable {

    public final CredentialsUserCallback credentialsCallback;
    public final MRGSError error;

    public LoginErrorRunnable(CredentialsUserCallback credentialsCallback, MRGSError error) {
        this.credentialsCallback = credentialsCallback;
        this.error = error;
    }

    public void run() {
        credentialsCallback.wrapper.callback.onError(error);
    }

}
