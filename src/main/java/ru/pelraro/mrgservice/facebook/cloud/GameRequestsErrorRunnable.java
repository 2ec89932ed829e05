/*
 * Posted to the main thread by GameRequestsLookupCallback.onError; when run it passes the stored
 * error on to the caller's game-request callback.
 */
package ru.pelraro.mrgservice.facebook.cloud;

import ru.pelraro.mrgservice.MRGSError;

public class GameRequestsErrorRunnable implements Runnable {
    public final GameRequestsLookupCallback outer;
    public final MRGSError error;

    public GameRequestsErrorRunnable(GameRequestsLookupCallback outer, MRGSError error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        outer.callback.onError(error);
    }
}
