/*
 * Contract for a notification facade. It covers switching notifications on and off by integer
 * type, adding, finding and removing local pushes by integer id, and managing Android notification
 * channels and channel groups. It also exposes the push icon names and gets and sets the local,
 * local-group and remote delegates.
 */
package ru.pelraro.mrgservice;

import android.content.Context;

import java.util.List;

public interface MRGSNotificationCenter {

    /**
     * The three type codes run from 1 to 3, so 0 is not one of them.
     */
    int NOTIFICATIONS_TYPE_ALL = 1;
    int NOTIFICATIONS_TYPE_LOCAL = 2;
    int NOTIFICATIONS_TYPE_REMOTE = 3;
    /**
     * Default channel and group ids differ, while both display names are "Default".
     */
    String DEFAULT_CHANNEL_ID = "MRGS_DEFAULT_CHANNEL";
    String DEFAULT_CHANNEL_NAME = "Default";
    String DEFAULT_GROUP_ID = "MRGS_DEFAULT_CHANNEL_GROUP";
    String DEFAULT_GROUP_NAME = "Default";

    void addLocalPush(MRGSPushNotification push);

    boolean areNotificationsEnabled(Context context);

    void createNotificationChannel(Context context, MRGSPushNotification.MRGSPushNotificationChannel channel);

    void createNotificationChannelGroup(Context context, MRGSPushNotification.MRGSPushNotificationChannelsGroup group);

    void deleteNotificationChannel(Context context, String channelId);

    void deleteNotificationChannelGroup(Context context, String groupId);

    void disableNotifications(int type);

    void enableNotifications(int type);

    MRGSList getAllLocalPushes();

    MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getLocalDelegate();

    MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate getLocalGroupDelegate();

    /**
     * The same integer id is used by removeLocalPush.
     */
    MRGSPushNotification getLocalPush(int localPushId);

    List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> getNotificationChannelGroups(Context context);

    List<MRGSPushNotification.MRGSPushNotificationChannel> getNotificationChannels(Context context);

    String getPushIcon();

    String getPushLargeIcon();

    MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getRemoteDelegate();

    boolean isNotificationChannelExists(Context context, String channelId);

    boolean isNotificationGroupExists(Context context, String groupId);

    /**
     * Takes the same integer type codes as enableNotifications and disableNotifications.
     */
    boolean isNotificationsEnabled(int type);

    void removeLocalPush(int localPushId);

    void setLocalDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate localPushDelegate);

    void setLocalGroupDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate groupDelegate);

    void setRemoteDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate remotePushDelegate);
}
