/*
 * Passes the result of fetching pending game requests to the caller's callback by posting each
 * onSuccess or onError call as a Runnable through ExecutorHelper.postToMainThread, instead of
 * calling it on the thread that delivered the result. FacebookMobile.getGameRequests creates it
 * and passes it to AppRequestsAdapter for a GET AppRequestsRequest.
 */
package ru.pelraro.mrgservice.facebook.mobile;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSList;
import ru.pelraro.mrgservice.social.MRGSSocial;

public class GameRequestsWrapper implements MRGSSocial.GameRequestCallback {

    private final MRGSSocial.GameRequestCallback callback;

    public GameRequestsWrapper(FacebookMobile network, MRGSSocial.GameRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final MRGSList requests) {
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(requests);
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
