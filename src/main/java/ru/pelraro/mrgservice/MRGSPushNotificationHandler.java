/*
 * Gathers the SDK's remote-push handling in static members. runService gets a token off the
 * calling thread, storeToken keeps it in the push preferences under "pushToken", and registerToken
 * queues it for the server's registerPushToken action. One static field holds the app's
 * remote-push delegate. The nested wrappers forward each click or receive call to a delegate set
 * on them and log the call when none is set.
 */
package ru.pelraro.mrgservice;

import java.util.List;

/**
 * Remote pushes: the push token (obtained from the token source that the "billing" option picks,
 * stored, and registered with the SDK's server) and the app's remote-push delegate.
 */
public class MRGSPushNotificationHandler {
    public static final String TAG = "MRGSPushNotificationHandler";
    public static MRGSPushNotificationExDelegate delegate;

    /** Gets the push token in the background; TokenObtainTask stores and registers it. */
    public static void runService() {
        ExecutorHelper.execute(new TokenObtainTask());
    }

    public static void registerGcm(String senderId) {
        MRGSLog.verbose("[MRGSPushNotificationHandler] register with sender " + senderId);
        // Unlike runService, this runs TokenObtainTask on the caller's thread; senderId is only
        // logged and is not passed on.
        new TokenObtainTask().run();
    }

    public static void storeToken(String token) {
        // apply saves the preference in the background instead of blocking the caller as commit
        // would.
        PushPreferences.getPushPreferences().edit().putString("pushToken", token).apply();
    }

    /** Sends the token to the SDK's server. */
    public static void registerToken(String token) {
        // This only queues the request: MRGSTransferManager sends it later on its worker thread,
        // so a failure reaches that manager's delegate, not this caller.
        MRGSMap request = new MRGSMap();
        request.put("GET", new MRGSMap("action", "registerPushToken"));
        request.put("POST", new MRGSMap("token", token));
        MRGSTransferManager.sendRequest(request);
    }

    public static MRGSPushNotificationExDelegate getDelegate() {
        return delegate;
    }

    public static void setDelegate(MRGSPushNotificationExDelegate pushDelegate) {
        delegate = pushDelegate;
    }

    /**
     * The same click and receive callbacks as the Ex form below, but without the developer
     * payload.
     */
    public interface MRGSPushNotificationDelegate {
        void clickOnNotification(int id, String title, String message, boolean isLocal);

        void receivedNotification(int id, String title, String message, boolean isLocal);
    }

    public interface MRGSPushNotificationExDelegate {
        void clickOnNotification(int id, String title, String message, MRGSMap developerPayload, boolean isLocal);

        void receivedNotification(int id, String title, String message, MRGSMap developerPayload, boolean isLocal);
    }

    /**
     * A group click passes the group id and the ids of its pushes; the Ex form also passes their
     * developer payloads.
     */
    public interface MRGSPushNotificationGroupDelegate {
        void clickOnNotificationGroup(int groupId, List<Integer> ids, boolean isLocal);
    }

    public interface MRGSPushNotificationExGroupDelegate {
        void clickOnNotificationGroup(int groupId, List<Integer> ids, List<MRGSMap> developerPayloads, boolean isLocal);
    }

    /** Holds the app's delegate for one kind of push ("Local") and hands each call on to it. */
    public static class MRGSPushNotificationDelegateWrappter implements MRGSPushNotificationExDelegate {
        /**
         * kind only labels the log text, for example "Local push clicked with no delegate".
         */
        public final String kind;
        public MRGSPushNotificationExDelegate delegate;

        public MRGSPushNotificationDelegateWrappter(String kind) {
            this.kind = kind;
        }

        public void setDelegate(MRGSPushNotificationExDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void clickOnNotification(int id, String title, String message, MRGSMap developerPayload, boolean isLocal) {
            // With no delegate the event is only logged and then dropped; nothing is kept for a
            // delegate set later.
            if (delegate != null) delegate.clickOnNotification(id, title, message, developerPayload, isLocal);
            else MRGSLog.verbose(kind + " push clicked with no delegate");
        }

        @Override
        public void receivedNotification(int id, String title, String message, MRGSMap developerPayload, boolean isLocal) {
            if (delegate != null) delegate.receivedNotification(id, title, message, developerPayload, isLocal);
            else MRGSLog.verbose(kind + " push received with no delegate");
        }
    }

    /** Holds the app's group delegate for one kind of push and hands each call on to it. */
    public static class MRGSPushNotificationGroupDelegateWrapper implements MRGSPushNotificationExGroupDelegate {
        public final String kind;
        public MRGSPushNotificationExGroupDelegate delegate;

        public MRGSPushNotificationGroupDelegateWrapper(String kind) {
            this.kind = kind;
        }

        public void setDelegate(MRGSPushNotificationExGroupDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void clickOnNotificationGroup(int groupId, List<Integer> ids, List<MRGSMap> developerPayloads, boolean isLocal) {
            // Without a group delegate the click is only logged and is not replayed later.
            if (delegate != null) delegate.clickOnNotificationGroup(groupId, ids, developerPayloads, isLocal);
            else MRGSLog.verbose(kind + " push group clicked with no delegate");
        }
    }
}
