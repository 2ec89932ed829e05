/*
 * Wraps the caller's game-request callback, given to AppRequestsAdapter by getGameRequests, so
 * results arrive on the main thread: each outcome is stored in a runnable posted via
 * ExecutorHelper, which then calls the same method on the wrapped callback.
 */
package ru.pelraro.mrgservice.facebook.cloud;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSList;
import ru.pelraro.mrgservice.social.MRGSSocial;

public class GameRequestsLookupCallback implements MRGSSocial.GameRequestCallback {
    public final MRGSSocial.GameRequestCallback callback;

    public GameRequestsLookupCallback(FacebookCould outer, MRGSSocial.GameRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final MRGSList list) {
        ExecutorHelper.postToMainThread(new GameRequestsSuccessRunnable(this, list));
    }

    @Override
    public void onError(final MRGSError error) {
        ExecutorHelper.postToMainThread(new GameRequestsErrorRunnable(this, error));
    }
}
