/*
 * Adapts FriendsRequest's callback to the caller's MRGSSocial.FriendsCallback: each outcome is
 * wrapped in FriendsSuccessRunnable or FriendsErrorRunnable and posted to the main thread, where
 * the runnable reads the callback field and calls the matching method.
 */
package ru.pelraro.mrgservice.facebook.cloud;

import app.facebook.FriendsRequest;

import java.util.List;

import ru.pelraro.mrgservice.ExecutorHelper;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.social.MRGSSocial;

public class FriendsLookupCallback implements FriendsRequest.FriendsCallback {
    public final MRGSSocial.FriendsCallback callback;

    public FriendsLookupCallback(FacebookCould outer, MRGSSocial.FriendsCallback callback) {
        this.callback = callback;
    }

    @Override public void onSuccess(final List<MRGSUser> friends) {
        ExecutorHelper.postToMainThread(new FriendsSuccessRunnable(this, friends));
    }

    @Override public void onError(final MRGSError error) {
        ExecutorHelper.postToMainThread(new FriendsErrorRunnable(this, error));
    }
}
