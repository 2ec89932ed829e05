/*
 * Hands the filled-in credentials to the caller's login callback; CredentialsUserCallback posts it
 * to the main thread.
 */
package ru.pelraro.mrgservice.vk;

public class LoginSuccessRunnable implements Runnable {

    public final CredentialsUserCallback credentialsCallback;

    public LoginSuccessRunnable(CredentialsUserCallback credentialsCallback) {
        this.credentialsCallback = credentialsCallback;
    }

    public void run() {
        credentialsCallback.wrapper.callback.onSuccess(credentialsCallback.credentials);
    }

}
