/*
 * Schedules local notifications through Facebook's cloud-gaming app-to-user notification sender
 * and answers the rest of the MRGSNotificationCenter interface with fixed values or a log line.
 * The constructor settles the small and large icon names, starts the billing delegate with the
 * config and runs the push notification service. addLocalPush turns a notification's date into a
 * delay in seconds and picks a bitmap from the first icon name that resolves. It then schedules
 * the notification with this object as the GraphRequest callback, so onCompleted logs the outcome.
 */
package social.facebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.gamingservices.cloudgaming.AppToUserNotificationSender;
import com.google.android.play.core.appupdate.TextAndFileUtils;

import java.util.Collections;
import java.util.List;

import ru.pelraro.mrgservice.MRGSIntegrationCheck;
import ru.pelraro.mrgservice.MRGSList;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSNotificationCenter;
import ru.pelraro.mrgservice.MRGSPushNotification;
import ru.pelraro.mrgservice.MRGSPushNotificationHandler;
import ru.pelraro.mrgservice.MRGSUtils;
import ru.pelraro.mrgservice.MRGService;

public class FacebookNotificationCenter implements MRGSNotificationCenter, GraphRequest.Callback {
    /**
     * Resolved from manifest metadata first, then from the pushIcon config key, then from the
     * application icon's resource entry name.
     */
    public String smallIconName;
    /**
     * Falls back to smallIconName when neither the manifest nor the pushLargeIcon key gives a
     * non-empty value.
     */
    public String largeIconName;

    public FacebookNotificationCenter(Bundle config) {
        String iconName;
        String largeIcon;
        Context applicationContext = MRGService.getAppContext();
        String smallIconName2 = null;
        try {
            // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled; a
            // missing metaData bundle throws here and is caught like any other failure.
            smallIconName2 = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), 128).metaData.getString("ru.pelraro.mrgservice.notifications.small_notification_icon");
        } catch (Throwable th) {
            MRGSLog.debug("FacebookNotificationCenter could not take small icon from manifest");
        }
        // The config key is consulted only when TextAndFileUtils.isEmpty holds for the manifest value.
        if (TextAndFileUtils.isEmpty(smallIconName2)) {
            iconName = config.getString("pushIcon", (String) null);
        } else {
            iconName = smallIconName2;
        }
        // When neither the manifest nor the config gives a name, the application's own icon name
        // is used.
        if (TextAndFileUtils.isEmpty(iconName)) {
            iconName = applicationContext.getResources().getResourceEntryName(applicationContext.getApplicationInfo().icon);
        }
        this.smallIconName = iconName;
        Context applicationContext2 = MRGService.getAppContext();
        try {
            largeIcon = applicationContext2.getPackageManager().getApplicationInfo(applicationContext2.getPackageName(), 128).metaData.getString("ru.pelraro.mrgservice.notifications.large_notification_icon");
        } catch (Throwable th2) {
            // A failed lookup leaves largeIcon null, so the config key is tried next.
            largeIcon = null;
            MRGSLog.debug("FacebookNotificationCenter could not take large icon from manifest");
        }
        if (TextAndFileUtils.isEmpty(largeIcon)) {
            largeIcon = config.getString("pushLargeIcon", (String) null);
        }
        this.largeIconName = largeIcon;
        // An empty config value also ends in the small icon name, so both names agree when only
        // one icon is configured.
        if (TextAndFileUtils.isEmpty(largeIcon)) {
            this.largeIconName = this.smallIconName;
        }
        // This only logs and records an integration error; construction carries on.
        if (this.smallIconName == null) {
            MRGSIntegrationCheck.getInstance().addError("FacebookNotificationCenter", "could not create push notification icon");
            MRGSLog.error("FacebookNotificationCenter could not create push notification icon");
        }
        // Billing setup and the push service start are part of construction, so creating this
        // object also initialises the delegate and calls attach on it with the application
        // context.
        ru.pelraro.mrgservice.internal.BillingDelegate.initialize(config);
        ru.pelraro.mrgservice.internal.BillingDelegate instance = ru.pelraro.mrgservice.internal.BillingDelegate.instance;
        Context applicationContext3 = MRGService.getAppContext();
        instance.delegate.attach(applicationContext3);
        MRGSPushNotificationHandler.runService();
    }

    /**
     * Looks the name up as a drawable first and then as a mipmap; getIdentifier returns 0 for an
     * unknown name, and a name found as neither gives null.
     */
    public final Bitmap loadBitmap(Context context, String resourceName) {
        String packageName = context.getPackageName();
        int iconId = context.getResources().getIdentifier(resourceName, "drawable", packageName);
        if (iconId == 0) {
            iconId = context.getResources().getIdentifier(resourceName, "mipmap", packageName);
        }
        if (iconId != 0) {
            // decodeResource can itself return null for an undecodable image, which callers treat
            // like a missing resource.
            return BitmapFactory.decodeResource(context.getResources(), iconId);
        }
        return null;
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public void addLocalPush(MRGSPushNotification notification) {
        MRGSLog.function();
        Bitmap pushIcon = null;
        String pushTitle = notification.getTitle();
        String pushMessage = notification.getMessage();
        // The delay in seconds, as scheduleAppToUserNotification takes it.
        int interval = (int) (notification.getDate().getTime() / 1000 - MRGSUtils.currentUnixTime());
        // For example, a date of 1,000,060,999 ms is cut to 1,000,060 s, and against a current
        // time of 1,000,000 s it gives 60. Zero passes, so a notification due now is scheduled
        // with no delay.
        if (interval < 0) {
            MRGSLog.error("FacebookNotificationCenter addLocalPush failed, the notification date cannot be less than the current date");
            return;
        }
        // The developer payload is sent in its JSON string form.
        String userInfo = notification.getDeveloperPayload().asJsonString();
        Context applicationContext = MRGService.getAppContext();
        // Icon order: the notification's large icon, then its small icon, then this center's large
        // icon, then its small icon; the first name that yields a bitmap wins.
        if (TextAndFileUtils.isNotEmpty(notification.getLargeIcon())) {
            pushIcon = loadBitmap(applicationContext, notification.getLargeIcon());
        }
        if (pushIcon == null && TextAndFileUtils.isNotEmpty(notification.getIcon())) {
            pushIcon = loadBitmap(applicationContext, notification.getIcon());
        }
        if (pushIcon == null && TextAndFileUtils.isNotEmpty(this.largeIconName)) {
            pushIcon = loadBitmap(applicationContext, this.largeIconName);
        }
        if (pushIcon == null && TextAndFileUtils.isNotEmpty(this.smallIconName)) {
            pushIcon = loadBitmap(applicationContext, this.smallIconName);
        }
        // With no bitmap from any source, the push is dropped without being scheduled.
        if (pushIcon == null) {
            MRGSLog.error("FacebookNotificationCenter addLocalPush failed, push icon null");
            return;
        }
        try {
            MRGSLog.vp("FacebookNotificationCenter bitmap byte count: " + pushIcon.getByteCount());
            MRGSLog.debug("FacebookNotificationCenter addLocalPush with interval: " + interval);
            // The result arrives later in onCompleted; a throwable from this call itself is caught
            // below and only logged.
            AppToUserNotificationSender.scheduleAppToUserNotification(pushTitle, pushMessage, pushIcon, interval, userInfo, this);
        } catch (Throwable th) {
            MRGSLog.debug("FacebookNotificationCenter addLocalPush failed: " + th);
        }
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public boolean areNotificationsEnabled(Context context) {
        // Always true, whatever the context.
        return true;
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public MRGSList getAllLocalPushes() {
        // A fresh empty list each time, since scheduled pushes are not tracked here.
        return new MRGSList();
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getLocalDelegate() {
        MRGSLog.debug("FacebookNotificationCenter getLocalDelegate not supported for Facebook Cloud");
        // Returns null, so callers must cope with a missing delegate.
        return null;
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate getLocalGroupDelegate() {
        MRGSLog.debug("FacebookNotificationCenter getLocalGroupDelegate not supported for Facebook Cloud");
        return null;
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public MRGSPushNotification getLocalPush(int pushId) {
        // Every id yields null.
        return null;
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> getNotificationChannelGroups(Context context) {
        // Channel groups are not supported, so an empty list is returned.
        return Collections.emptyList();
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public List<MRGSPushNotification.MRGSPushNotificationChannel> getNotificationChannels(Context context) {
        return Collections.emptyList();
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public String getPushIcon() {
        return this.smallIconName;
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public String getPushLargeIcon() {
        return this.largeIconName;
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getRemoteDelegate() {
        MRGSLog.debug("FacebookNotificationCenter getRemoteDelegate not supported for Facebook Cloud");
        return null;
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public boolean isNotificationChannelExists(Context context, String channelId) {
        // No channels exist here, so every id reports false.
        return false;
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public boolean isNotificationGroupExists(Context context, String groupId) {
        return false;
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public boolean isNotificationsEnabled(int type) {
        // Reports enabled for every type, even after disableNotifications, which only logs.
        return true;
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public void removeLocalPush(int pushId) {
        // Scheduled pushes cannot be cancelled; the call only writes a log line.
        MRGSLog.debug("FacebookNotificationCenter removeLocalPush not supported");
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public void setLocalDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate) {
        MRGSLog.debug("FacebookNotificationCenter setLocalDelegate not supported for Facebook Cloud");
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public void setLocalGroupDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate delegate) {
        MRGSLog.debug("FacebookNotificationCenter setLocalGroupDelegate not supported for Facebook Cloud");
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public void setRemoteDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate) {
        MRGSLog.debug("FacebookNotificationCenter setRemoteDelegate not supported for Facebook Cloud");
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public void createNotificationChannel(Context context, MRGSPushNotification.MRGSPushNotificationChannel mRGSPushNotificationChannel) {
        MRGSLog.debug("FacebookNotificationCenter createNotificationChannel not supported");
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public void createNotificationChannelGroup(Context context, MRGSPushNotification.MRGSPushNotificationChannelsGroup mRGSPushNotificationChannelsGroup) {
        MRGSLog.debug("FacebookNotificationCenter createNotificationChannelGroup not supported");
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public void deleteNotificationChannel(Context context, String id) {
        MRGSLog.debug("FacebookNotificationCenter deleteNotificationChannel not supported");
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public void deleteNotificationChannelGroup(Context context, String groupId) {
        MRGSLog.debug("FacebookNotificationCenter deleteNotificationChannelGroup not supported");
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public void disableNotifications(int type) {
        MRGSLog.debug("FacebookNotificationCenter disableNotifications not supported");
    }

    @Override // ru.pelraro.mrgservice.MRGSNotificationCenter
    public void enableNotifications(int type) {
        MRGSLog.debug("FacebookNotificationCenter enableNotifications not supported");
    }

    /** The answer to scheduleAppToUserNotification. */
    @Override // com.facebook.GraphRequest.Callback
    public void onCompleted(GraphResponse response) {
        // An error is only logged; nothing is retried or passed back to the caller of
        // addLocalPush.
        if (response.getError() != null) {
            MRGSLog.error("FacebookNotificationCenter addLocalPush failed: " + response.getError());
        } else {
            MRGSLog.vp("FacebookNotificationCenter addLocalPush scheduled");
        }
    }
}
