/*
 * Adapts avatar results for callers that must receive them on the main thread, keeping the error
 * or bitmap inside each posted Runnable.
 */
package eltenor;

import android.graphics.Bitmap;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.authentication.MRGSAvatarCallback;
import ru.pelraro.mrgservice.facebook.Facebook;
import ru.pelraro.mrgservice.ExecutorHelper;

/**
 * Forwards each result to the wrapped callback inside a Runnable passed to ExecutorHelper.postToMainThread, never directly.
 */
public class MainThreadAvatarCallback implements MRGSAvatarCallback {

    /**
     * Called only from the posted Runnables, never during onError or onSuccess themselves.
     */
    public final MRGSAvatarCallback avatarCallback;

    public MainThreadAvatarCallback(Facebook facebook, MRGSAvatarCallback callback) {
        avatarCallback = callback;
    }

    @Override
    public void onError(MRGSError mrgsError) {
        // The error is captured by the Runnable, so the wrapped callback sees the same object once
        // the post runs.
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                avatarCallback.onError(mrgsError);
            }
        });
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                avatarCallback.onSuccess(bitmap);
            }
        });
    }
}
