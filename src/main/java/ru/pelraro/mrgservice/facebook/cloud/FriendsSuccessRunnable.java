/*
 * Posted to the main thread by FriendsLookupCallback.onSuccess; when run it hands the stored
 * friend list to the caller's callback.
 */
package ru.pelraro.mrgservice.facebook.cloud;

import java.util.List;

public class FriendsSuccessRunnable implements Runnable {
    public final FriendsLookupCallback outer;
    public final List friends;

    public FriendsSuccessRunnable(FriendsLookupCallback outer, List friends) {
        this.outer = outer;
        this.friends = friends;
    }

    @Override
    public void run() {
        outer.callback.onSuccess(friends);
    }
}
