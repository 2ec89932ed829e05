package ru.pelraro.mrgservice.authentication;

import android.graphics.Bitmap;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSUser;

/** The result of an avatar request. */
public interface MRGSAvatarCallback {
    void onSuccess(Bitmap avatar, MRGSUser user);

    void onError(MRGSError error);
}
