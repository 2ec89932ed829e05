/*
 * Delivers one avatar load error to the callback held by the dispatcher, once
 * AvatarCallbackDispatcher has posted it to the main thread.
 */
package ru.pelraro.mrgservice.vk;

import ru.pelraro.mrgservice.MRGSError;

public class AvatarErrorRunnable implements Runnable {
    public final AvatarCallbackDispatcher dispatcher;
    public final MRGSError error;

    public AvatarErrorRunnable(AvatarCallbackDispatcher dispatcher, MRGSError error) {
        this.dispatcher = dispatcher;
        this.error = error;
    }

    public void run() {
        dispatcher.callback.onError(error);
    }

}
