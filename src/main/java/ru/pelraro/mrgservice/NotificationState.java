/*
 * Holds the local and remote push enable flags, both true by default, and writes both to
 * preferences on every change, whichever flag changed, so NotificationCenterImpl can restore them
 * at startup.
 */
package ru.pelraro.mrgservice;

public class NotificationState {
   public boolean localPushEnabled = true;
   public boolean remotePushEnabled = true;

   // type 2 is local pushes, type 3 is remote pushes, any other value is both
   public final void setEnabledForType(int type, boolean enabled) {
      if (type != 2) {
         if (type != 3) {
            this.localPushEnabled = enabled;
            this.remotePushEnabled = enabled;
         } else {
            this.remotePushEnabled = enabled;
         }
      } else {
         this.localPushEnabled = enabled;
      }

      MRGSUtils.putBooleanPref("MRGSLocalPushService.STATE", this.localPushEnabled);
      MRGSUtils.putBooleanPref("MRGSPushNotifications.STATE", this.remotePushEnabled);
   }
}
