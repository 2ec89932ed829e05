/*
 * Hands the outcome of deleting a game request to the caller's callback: each onSuccess or onError
 * is wrapped in a Runnable and sent through ExecutorHelper.postToMainThread, so it is not called
 * on the thread that delivered the result. FacebookMobile.deleteGameRequest builds this wrapper
 * and passes it to GameRequestDeleteAdapter.
 */
package ru.pelraro.mrgservice.facebook.mobile;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.social.MRGSSocial;

public class DeleteGameRequestWrapper implements MRGSSocial.GameRequestDeleteCallback {

    private final MRGSSocial.GameRequestDeleteCallback callback;

    public DeleteGameRequestWrapper(FacebookMobile network, MRGSSocial.GameRequestDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onError(final MRGSError error) {
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
