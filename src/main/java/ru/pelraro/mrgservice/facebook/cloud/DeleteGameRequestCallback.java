/*
 * Wraps a caller's game-request delete callback so that both outcomes reach it on the main thread:
 * onSuccess and onError each post a runnable via ExecutorHelper, and that runnable later reads the
 * callback field and calls the matching method.
 */
package ru.pelraro.mrgservice.facebook.cloud;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.social.MRGSSocial;

public class DeleteGameRequestCallback implements MRGSSocial.GameRequestDeleteCallback {
    public final MRGSSocial.GameRequestDeleteCallback callback;

    public DeleteGameRequestCallback(FacebookCould outer, MRGSSocial.GameRequestDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        ExecutorHelper.postToMainThread(new DeleteSuccessRunnable(this));
    }

    @Override
    public void onError(final MRGSError error) {
        ExecutorHelper.postToMainThread(new DeleteErrorRunnable(this, error));
    }
}
