/*
 * Delivers one loaded avatar bitmap to the callback held by the dispatcher, once
 * AvatarCallbackDispatcher has posted it to the main thread.
 */
package ru.pelraro.mrgservice.vk;

import android.graphics.Bitmap;

public class AvatarSuccessRunnable implements Runnable {

    public final AvatarCallbackDispatcher dispatcher;
    public final Bitmap bitmap;

    public AvatarSuccessRunnable(AvatarCallbackDispatcher dispatcher, Bitmap bitmap) {
        this.dispatcher = dispatcher;
        this.bitmap = bitmap;
    }

    public void run() {
        dispatcher.callback.onSuccess(bitmap);
    }

}
