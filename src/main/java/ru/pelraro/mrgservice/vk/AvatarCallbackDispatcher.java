/*
 * Relays avatar load results to a wrapped MRGSAvatarCallback on the main thread by wrapping each
 * success or error in a Runnable and posting it through ExecutorHelper.
 */
package ru.pelraro.mrgservice.vk;

import android.graphics.Bitmap;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.authentication.MRGSAvatarCallback;

public class AvatarCallbackDispatcher implements MRGSAvatarCallback {

    public final MRGSAvatarCallback callback;

    public AvatarCallbackDispatcher(MRGSVK vk, MRGSAvatarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Bitmap avatar) {
        // Returns at once, and the wrapped callback runs later, when the main thread executes the
        // posted runnable.
        ExecutorHelper.postToMainThread(new AvatarSuccessRunnable(this, avatar));
    }

    @Override
    public void onError(MRGSError error) {
        ExecutorHelper.postToMainThread(new AvatarErrorRunnable(this, error));
    }

}
