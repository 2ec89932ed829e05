/*
 * Posted to the main thread by UserLookupCallback.onSuccess; when run it hands the looked-up user
 * to the caller's user callback.
 */
package ru.pelraro.mrgservice.facebook.cloud;

import ru.pelraro.mrgservice.MRGSUser;

public class UserSuccessRunnable implements Runnable {
    public final UserLookupCallback outer;
    public final MRGSUser user;

    public UserSuccessRunnable(UserLookupCallback outer, MRGSUser user) {
        this.outer = outer;
        this.user = user;
    }

    @Override
    public void run() {
        outer.callback.onSuccess(user);
    }
}
