/*
 * Used by getUserWithId to adapt MeRequest's callback to the caller's user callback: both outcomes
 * are stored in UserSuccessRunnable or UserErrorRunnable and posted to the main thread, where the
 * runnable reads the callback field and calls the matching method.
 */
package ru.pelraro.mrgservice.facebook.cloud;

import app.facebook.MeRequest;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.authentication.MRGSAuthentication;

public class UserLookupCallback implements MeRequest.UserCallback {
    public final MRGSAuthentication.UserCallback callback;

    public UserLookupCallback(FacebookCould outer, MRGSAuthentication.UserCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final MRGSUser result) {
        ExecutorHelper.postToMainThread(new UserSuccessRunnable(this, result));
    }

    @Override
    public void onError(MRGSError error) {
        ExecutorHelper.postToMainThread(new UserErrorRunnable(this, error));
    }
}
