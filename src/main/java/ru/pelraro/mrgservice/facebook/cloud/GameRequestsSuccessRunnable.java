/*
 * Posted to the main thread by GameRequestsLookupCallback.onSuccess; when run it hands the stored
 * MRGSList of game requests to the caller's callback.
 */
package ru.pelraro.mrgservice.facebook.cloud;

import ru.pelraro.mrgservice.MRGSList;

public class GameRequestsSuccessRunnable implements Runnable {
    public final GameRequestsLookupCallback outer;
    public final MRGSList list;

    public GameRequestsSuccessRunnable(GameRequestsLookupCallback outer, MRGSList list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public void run() {
        outer.callback.onSuccess(list);
    }
}
