package eltenor;

import android.graphics.Bitmap;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.authentication.MRGSAvatarCallback;
import ru.pelraro.mrgservice.facebook.cloud.FacebookCould;
import ru.pelraro.mrgservice.h1_2;

/**
 * Forwards each result to the wrapped callback inside a Runnable passed to h1_2.c, never directly.
 */
public class MainThreadAvatarCallback implements MRGSAvatarCallback {

    public final MRGSAvatarCallback avatarCallback;

    public MainThreadAvatarCallback(FacebookCould facebookCould, MRGSAvatarCallback callback) {
        avatarCallback = callback;
    }

    @Override
    public void onError(MRGSError mrgsError) {
        h1_2.c(new Runnable() {
            @Override
            public void run() {
                avatarCallback.onError(mrgsError);
            }
        });
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        h1_2.c(new Runnable() {
            @Override
            public void run() {
                avatarCallback.onSuccess(bitmap);
            }
        });
    }
}
