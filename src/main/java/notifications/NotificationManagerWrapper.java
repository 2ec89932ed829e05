/*
 * Holds the context and its NotificationManager, fetched once in the constructor, and answers
 * whether notifications are enabled.
 */
package notifications;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** The system's notification manager, and whether the user lets this app post notifications. */
public class NotificationManagerWrapper {
    public final Context context;
    public final NotificationManager notificationManager;

    public NotificationManagerWrapper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public boolean areNotificationsEnabled() {
        // Asks NotificationManagerCompat on each call, so a change in system settings shows up at
        // the next call.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
