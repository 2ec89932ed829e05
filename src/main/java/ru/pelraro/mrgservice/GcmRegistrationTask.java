/*
 * Runnable that calls MRGSPushNotificationHandler.registerGcm with its sender id while holding
 * that class's monitor, so it cannot overlap other code synchronized on the class; exceptions are
 * logged and swallowed.
 */
package ru.pelraro.mrgservice;

public class GcmRegistrationTask implements Runnable {
    public final String senderId;

    public GcmRegistrationTask(String senderId) {
        this.senderId = senderId;
    }

    @Override
    public void run() {
        try {
            synchronized (MRGSPushNotificationHandler.class) {
                MRGSPushNotificationHandler.registerGcm(this.senderId);
            }
        } catch (Exception e) {
            MRGSLog.error("[MRGSPushNotificationHandler] Fail to register GCM", e);
        }
    }
}
