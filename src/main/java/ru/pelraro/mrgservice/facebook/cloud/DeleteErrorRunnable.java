/*
 * Carries an MRGSError to the main thread for a failed game-request deletion; run() hands it to
 * the caller's callback held by the DeleteGameRequestCallback it was given.
 */
package ru.pelraro.mrgservice.facebook.cloud;

import ru.pelraro.mrgservice.MRGSError;

public class DeleteErrorRunnable implements Runnable {
    public final DeleteGameRequestCallback outer;
    public final MRGSError error;

    public DeleteErrorRunnable(DeleteGameRequestCallback outer, MRGSError error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        outer.callback.onError(error);
    }
}
