/*
 * A contract for a network's social calls: look up one or several users by id, list friends, and
 * read, send or delete game requests. Results come back through callbacks that carry either a
 * value or an MRGSError. Single-user lookups reuse the sign-in provider's UserCallback.
 */
package ru.pelraro.mrgservice.social;

import java.util.List;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSList;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.authentication.MRGSAuthentication;

/** A network's social calls: users, friends and game requests. */
public interface MRGSSocial {
    interface FriendsCallback {
        void onSuccess(List<MRGSUser> users);

        void onError(MRGSError error);
    }

    interface GameRequestCallback {
        void onSuccess(MRGSList requests);

        void onError(MRGSError error);
    }

    interface GameRequestDeleteCallback {
        void onSuccess();

        void onError(MRGSError error);
    }

    /** onSuccess gets the ids of the users the request went to. */
    interface GameRequestResultCallback {
        void onSuccess(List<String> recipients);

        void onError(MRGSError error);

        /**
         * A default that does nothing, so implementers need to override it only to react when the
         * user cancels.
         */
        default void onCanceled() {
        }
    }

    void getUserWithId(String userId, MRGSAuthentication.UserCallback callback);

    void getUsersWithId(List<String> userIds, FriendsCallback callback);

    void getFriends(FriendsCallback callback);

    void getGameRequests(GameRequestCallback callback);

    /**
     * Sends without a recipient list, unlike the overload below, which takes user ids.
     */
    void sendGameRequest(String title, String message, boolean usersOnly, GameRequestResultCallback callback);

    void sendGameRequest(String title, String message, boolean usersOnly, List<String> userIds, GameRequestResultCallback callback);

    /**
     * The request is named by its id.
     */
    void deleteGameRequest(String requestId, GameRequestDeleteCallback callback);
}
