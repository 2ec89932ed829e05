/*
 * Posted to the main thread by FriendsLookupCallback.onError; when run it passes the stored error
 * to the caller's friends callback.
 */
package ru.pelraro.mrgservice.facebook.cloud;

import ru.pelraro.mrgservice.MRGSError;

public class FriendsErrorRunnable implements Runnable {
    public final FriendsLookupCallback outer;
    public final MRGSError error;

    public FriendsErrorRunnable(FriendsLookupCallback outer, MRGSError error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        outer.callback.onError(error);
    }
}
