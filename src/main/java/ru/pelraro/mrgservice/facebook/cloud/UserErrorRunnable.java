/*
 * Posted to the main thread by UserLookupCallback.onError; when run it passes the stored error to
 * the caller's user callback.
 */
package ru.pelraro.mrgservice.facebook.cloud;

import ru.pelraro.mrgservice.MRGSError;

public class UserErrorRunnable implements Runnable {
    public final UserLookupCallback outer;
    public final MRGSError error;

    public UserErrorRunnable(UserLookupCallback outer, MRGSError error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        outer.callback.onError(error);
    }
}
