/*
 * Builds and posts local and remote push notifications. Each subclass of BasePushNotification
 * fills the shared fields (id, texts, channel, icons, sound, visibility) from its source: intent
 * extras for local pushes, a data map for remote ones. Each subclass also supplies its own tap
 * intent and optional custom layout, and buildNotificationBuilder in the base class combines all
 * of these into a NotificationCompat builder. Both show paths first report the push to a delegate,
 * skip display while the app is active, and create the channel group and channel if missing. Local
 * pushes are also grouped: messages are stored per group id, and once the group exists an inbox
 * summary is posted instead of a single notification.
 */
package ru.pelraro.mrgservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;
import java.util.Map;

public class PushNotifications {
    /**
     * 0 doubles as the "unset" value for icons, layouts and view ids; Resources.getIdentifier also
     * returns 0 for an unknown name, so one comparison covers both cases.
     */
    public static final int NONE = 0;

    /**
     * Local push whose fields all come from intent extras; the intent is kept because
     * createRemoteViews reads more extras from it later.
     */
    public static class LocalPushNotification extends BasePushNotification {
        public MRGSMap payloadMap;
        public String developerPayload;
        public int groupId = 0;
        public String groupTitle;
        public String groupMessage;
        /**
         * View id inside the custom layout that shows the group size; when non-zero, grouping
         * reuses the custom layout instead of an inbox summary.
         */
        public int customGroupCounterId = 0;
        public final Intent intent;

        public LocalPushNotification(Context context, Intent intent) {
            super(context);
            this.intent = intent;

            // Local pushes default to no lights and no vibration; showLights only reaches a
            // channel created by ensureChannelExists, while shouldVibrate also decides the
            // builder's default vibrate flag.
            showLights = false;
            shouldVibrate = false;

            id = intent.getIntExtra("MRGSNotificationId", 0);
            groupId = intent.getIntExtra("MRGSNotificationGroupId", 0);
            title = intent.getStringExtra("MRGSNotificationTitle");
            message = intent.getStringExtra("MRGSNotificationMessage");

            // Each channel field keeps the base-class default unless its extra is present.
            String channelIdIntent = intent.getStringExtra("MRGSLargeNotificationChannelId");
            if (channelIdIntent != null) {
                channelId = channelIdIntent;
            }
            String channelNameIntent = intent.getStringExtra("MRGSLargeNotificationChannelName");
            if (channelNameIntent != null) {
                channelName = channelNameIntent;
            }

            String channelGroupIdIntent = intent.getStringExtra("MRGSLargeNotificationChannelGroupId");
            if (channelGroupIdIntent != null) {
                channelGroupId = channelGroupIdIntent;
            }
            String channelGroupNameIntent = intent.getStringExtra("MRGSLargeNotificationChannelGroupName");
            if (channelGroupNameIntent != null) {
                channelGroupName = channelGroupNameIntent;
            }

            // -1000 equals the base sentinel NONE - 1000, so a missing extra leaves visibility
            // unset.
            visibility = intent.getIntExtra("MRGSLargeNotificationChannelVisibility", -1000);

            icon = intent.getIntExtra("MRGSNotificationIcon", 0);
            largeIcon = intent.getIntExtra("MRGSLargeNotificationIcon", 0);
            sound = intent.getStringExtra("MRGSNotificationSound");

            groupTitle = intent.getStringExtra("MRGSNotificationGroupTitle");
            groupMessage = intent.getStringExtra("MRGSNotificationGroupMessage");

            badgeNumber = intent.getIntExtra("MRGSNotificationBadgeNumber", 0);
            customGroupCounterId = intent.getIntExtra("MRGSNotificationCustomGroupCounterId", 0);

            developerPayload = intent.getStringExtra("MRGSNotificationDeveloperPayload");
            // When the payload is absent or mapWithString returns null, an empty map is used, so
            // payloadMap is never null for the delegate or for grouping.
            MRGSMap map = developerPayload != null ? MRGSJson.mapWithString(developerPayload) : null;
            payloadMap = map != null ? map : new MRGSMap();
        }

        @Override
        public PendingIntent getContentIntent() {
            Intent notifyIntent = new Intent(context, MRGSGCMActivity.class);
            notifyIntent.putExtra("MRGSNotificationTitle", title);
            notifyIntent.putExtra("MRGSNotificationMessage", message);
            notifyIntent.putExtra("MRGSNotificationId", id);
            notifyIntent.putExtra("MRGSNotificationGroupId", groupId);
            // Marks the tap as coming from a local push; the remote intent carries neither this
            // flag nor a group id.
            notifyIntent.putExtra("MRGSNotificationIsLocal", true);

            if (developerPayload != null) {
                notifyIntent.putExtra("MRGSNotificationDeveloperPayload", developerPayload);
            }

            // flags:
            // if GCM activity is on top - send new intent to it. If no - start new GCM activity
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code id + 1000 differs from the code a remote push uses for the same id,
            // e.g. id 5 gives 1005 here and 5 there; FLAG_UPDATE_CURRENT replaces the extras of an
            // existing intent with that code.
            return PendingIntent.getActivity(context, id + 1000, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        @Override
        public RemoteViews createRemoteViews() {
            // Without a layout id extra there is no custom view, and the standard layout is used.
            int customViewId = intent.getIntExtra("MRGSNotificationCustomViewId", 0);
            if (customViewId == 0) {
                return null;
            }

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), customViewId);

            // Each of the three extras is a JSON object keyed by view id as a decimal string;
            // images map to drawable ids, texts to string resource ids resolved here, and text
            // strings to literal text.
            String customImage = intent.getStringExtra("MRGSNotificationCustomImage");
            if (!TextUtils.isEmpty(customImage)) {
                MRGSMap customImageMap = MRGSJson.mapWithString(customImage);
                for (Map.Entry<Object, Object> entry : customImageMap.entrySet()) {
                    // Keys must parse as integers and values must be Integers, or parseInt or the
                    // cast throws.
                    int id = Integer.parseInt((String) entry.getKey());
                    int resId = (Integer) entry.getValue();
                    remoteViews.setImageViewResource(id, resId);
                }
            }

            String customText = intent.getStringExtra("MRGSNotificationCustomText");
            if (!TextUtils.isEmpty(customText)) {
                MRGSMap customTextMap = MRGSJson.mapWithString(customText);
                for (Map.Entry<Object, Object> entry : customTextMap.entrySet()) {
                    String key = (String) entry.getKey();
                    int resId = (Integer) entry.getValue();
                    String text = context.getResources().getString(resId);
                    remoteViews.setTextViewText(Integer.parseInt(key), text);
                }
            }

            String customTextStrings = intent.getStringExtra("MRGSNotificationCustomTextStrings");
            if (!TextUtils.isEmpty(customTextStrings)) {
                MRGSMap customTextMap = MRGSJson.mapWithString(customTextStrings);
                for (Map.Entry<Object, Object> entry : customTextMap.entrySet()) {
                    int id = Integer.parseInt((String) entry.getKey());
                    String text = (String) entry.getValue();
                    remoteViews.setTextViewText(id, text);
                }
            }

            // The counter shows the group size only for two or more messages, e.g. 3 stored
            // messages show "3"; a single message hides the view.
            if (customGroupCounterId != NONE) {
                List<String> messages = PushNotificationGrouping.getInstance(context).getMessages(groupId);
                if (messages.size() > 1) {
                    remoteViews.setTextViewText(customGroupCounterId, String.valueOf(messages.size()));
                    remoteViews.setViewVisibility(customGroupCounterId, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(customGroupCounterId, View.GONE);
                }
            }

            return remoteViews;
        }

        /**
         * Returns the summary for a group. With a custom counter view, the normal notification is
         * returned, and its custom layout carries the count. Otherwise an inbox-style summary
         * titled with groupTitle and groupMessage is built.
         */
        public final Notification buildGroupNotification() {
            if (customGroupCounterId != NONE) {
                return buildNotification();
            }

            NotificationCompat.Builder builder = buildNotificationBuilder(groupTitle, groupMessage);

            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle(builder);
            // the first six messages are shown as lines, the rest are only counted
            int hidden = 0;
            int counter = 0;
            List<String> messages = PushNotificationGrouping.getInstance(context).getMessages(groupId);
            for (String line : messages) {
                if (counter <= 5) {
                    if (line != null) {
                        style.addLine(line);
                    }
                } else {
                    ++hidden;
                }
                ++counter;
            }
            // With 9 messages, counters 0 to 5 are listed and hidden becomes 3, giving "+3 more";
            // a null line still uses one of the six slots.
            if (hidden > 0) {
                style.setSummaryText("+" + hidden + " more");
            }

            Notification noty = style.build();
            noty.flags |= Notification.FLAG_AUTO_CANCEL;
            return noty;
        }

        /**
         * Request code groupId gives every push in a group one shared delete intent, and
         * FLAG_CANCEL_CURRENT replaces it on each post so the latest one is used.
         */
        public final PendingIntent createDeleteIntent() {
            Intent deleteIntent = new Intent(context, MRGSNotificationDeleteReceiver.class);
            deleteIntent.putExtra("group_id", groupId);
            int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            return PendingIntent.getBroadcast(context, groupId, deleteIntent, flags);
        }

        /**
         * The delegate is told first, even while the app is active; posting follows only when it
         * is not. The entry for this id is removed after the try on every call, including when
         * posting throws.
         */
        public void showNotification() {
            try {
                MRGSPushNotificationHandler.MRGSPushNotificationExDelegate localDelegate = MRGSNotificationCenterImpl.getInstance().getLocalDelegate();
                if (localDelegate != null) {
                    localDelegate.receivedNotification(id, title, message, payloadMap, true);
                }

                if (MRGService.instance().appActive) {
                    MRGSLog.vp("s1$b App is active. Local push will not be shown.");
                } else {
                    ensureGroupExists();
                    ensureChannelExists();

                    PushNotificationGrouping pushNotificationGrouping = PushNotificationGrouping.getInstance(context);
                    // The message is stored before the group check and before the summary reads
                    // getMessages, so the new message is already in the list.
                    pushNotificationGrouping.addMessage(groupId, id, payloadMap, message);

                    if (pushNotificationGrouping.isGroupExists(groupId)) {
                        Notification summaryNotification = buildGroupNotification();
                        summaryNotification.deleteIntent = createDeleteIntent();
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The summary is posted under the id getLastId returns for the group, not
                        // under this push's id.
                        int idToDelete = pushNotificationGrouping.getLastId(groupId);
                        manager.notify(idToDelete, summaryNotification);
                    } else {
                        Notification noty = buildNotification();
                        noty.deleteIntent = createDeleteIntent();
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.notify(id, noty);
                    }

                    // Recorded only on the path where a notification was posted.
                    MRGSMetrics.addMetric(-6, 1, 0, id);
                    MRGSLog.vp("s1$b showNotification");
                }
            } catch (Throwable e) {
                MRGSLog.error(e);
            }

            MRGSNotificationCenterImpl.getInstance().removeLocalPush(id);
        }
    }

    /**
     * Server push built from a data map. "ref" gives the id, and "aps" is a JSON object with the
     * texts, channel, badge and sound. An optional "params" JSON adds icons, vibration, visibility
     * and a custom layout description.
     */
    public static class RemotePushNotification extends BasePushNotification {
        public static final String TAG = android.support.v4.media.JoinAndLogHelpers.appendSimpleName(RemotePushNotification.class, new StringBuilder(), ": ");
        public String developerPayload = null;
        public MRGSMap customNotification = null;

        public RemotePushNotification(Context context, Map<String, String> data) {
            super(context);

            showLights = true;

            Resources resources = context.getResources();
            // Configured icon names are looked up as drawable first, then as mipmap; a name found
            // in neither leaves the icon at NONE.
            String push_icon = MRGSNotificationCenterImpl.getInstance().getPushIcon();
            icon = resources.getIdentifier(push_icon, "drawable", context.getPackageName());
            if (icon == NONE) {
                icon = resources.getIdentifier(push_icon, "mipmap", context.getPackageName());
            }

            String push_largeIcon = MRGSNotificationCenterImpl.getInstance().getPushLargeIcon();
            largeIcon = resources.getIdentifier(push_largeIcon, "drawable", context.getPackageName());
            if (largeIcon == NONE) {
                largeIcon = resources.getIdentifier(push_largeIcon, "mipmap", context.getPackageName());
            }

            // "ref" must be a decimal integer; parseInt throws when it is missing or malformed.
            id = Integer.parseInt(data.get("ref"));

            MRGSMap aps = MRGSJson.mapWithString(data.get("aps"));

            Object t = aps.valueForKey("title");
            // An empty or non-string title falls back to the app's display name.
            if (t instanceof String && !t.equals("")) {
                title = (String) t;
            } else {
                title = AppInfo.getInstance().getBundleDisplayName();
            }

            Object m = aps.valueForKey("alert");
            message = m != null ? m.toString() : null;

            Object channelId = aps.valueForKey("channelid");
            this.channelId = channelId != null ? channelId.toString() : "MRGS_DEFAULT_CHANNEL";

            Object channelName = aps.valueForKey("channelname");
            this.channelName = channelName != null ? channelName.toString() : "Default";

            Object channelGroupId = aps.valueForKey("channelgroupid");
            this.channelGroupId = channelGroupId != null ? channelGroupId.toString() : "MRGS_DEFAULT_CHANNEL_GROUP";

            Object channelGroupName = aps.valueForKey("channelgroupname");
            this.channelGroupName = channelGroupName != null ? channelGroupName.toString() : "Default";

            Object badge = aps.valueForKey("badge");
            // Only an Integer badge is used; any other type keeps 0, so no number is shown.
            if (badge instanceof Integer) {
                this.badgeNumber = (Integer) badge;
            }
            Object s = aps.valueForKey("sound");
            sound = s != null ? s.toString() : null;

            developerPayload = data.get("params");
            if (developerPayload != null) {
                MRGSMap params = MRGSJson.mapWithString(developerPayload);
                if (params != null) {
                    Resources r = context.getResources();

                    Object icon = params.valueForKey("icon");
                    // Params icons override the configured ones but are looked up only as
                    // drawables; an unknown name sets the icon back to NONE, so setSmallIcon is
                    // skipped.
                    if (icon instanceof String && !icon.equals("")) {
                        this.icon = r.getIdentifier((String) icon, "drawable", context.getPackageName());
                    }

                    Object largeIcon = params.valueForKey("largeIcon");
                    if (largeIcon instanceof String && !largeIcon.equals("")) {
                        this.largeIcon = r.getIdentifier((String) largeIcon, "drawable", context.getPackageName());
                    }

                    Object shouldVibrate = params.valueForKey("vibrate");
                    if (shouldVibrate instanceof Boolean) {
                        this.shouldVibrate = (Boolean) shouldVibrate;
                    }

                    Object visibility = params.valueForKey("visibility");
                    if (visibility instanceof Integer) {
                        this.visibility = (Integer) visibility;
                    }

                    // Expected to be a nested map with layout, images and texts; when absent it
                    // stays null and no custom view is built.
                    customNotification = (MRGSMap) params.get("custom_notification");
                }
            }
        }

        @Override
        public PendingIntent getContentIntent() {
            Intent notifyIntent = new Intent(context, MRGSGCMActivity.class);
            notifyIntent.putExtra("MRGSNotificationTitle", title);
            notifyIntent.putExtra("MRGSNotificationMessage", message);
            notifyIntent.putExtra("MRGSNotificationId", id);

            if (developerPayload != null) {
                notifyIntent.putExtra("MRGSNotificationDeveloperPayload", developerPayload);
            }

            // flags:
            // if GCM activity is on top - send new intent to it. If no - start new GCM activity
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Uses the plain id as request code, unlike the local version's id + 1000.
            return PendingIntent.getActivity(context, id, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        @Override
        public RemoteViews createRemoteViews() {
            if (context == null || customNotification == null) {
                return null;
            }

            String layoutName = (String) customNotification.get("layout");
            // The name is resolved as a layout resource in the app package; an empty or unknown
            // name falls back to the standard look.
            int layoutId = com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(layoutName) || context == null ? NONE : context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
            if (layoutId == NONE) {
                return null;
            }

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);

            Object customImages = customNotification.get("images");
            if (customImages != null) {
                MRGSMap map = (MRGSMap) customImages;
                for (Map.Entry<Object, Object> entry : map.entrySet()) {
                    String name = (String) entry.getKey();
                    String resourceName = (String) entry.getValue();

                    // Image entries map a view name to a drawable name; an entry is skipped when
                    // either lookup gives NONE.
                    int id = com.google.android.play.core.appupdate.TextAndFileUtils.getViewId(context, name);

                    int resId = com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(resourceName) || context == null ? NONE : context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());

                    if (id != NONE && resId != NONE) {
                        remoteViews.setImageViewResource(id, resId);
                    }
                }
            }

            Object customTexts = customNotification.get("texts");
            if (customTexts != null) {
                MRGSMap map = (MRGSMap) customTexts;
                for (Map.Entry<Object, Object> entry : map.entrySet()) {
                    String id = (String) entry.getKey();
                    String text = (String) entry.getValue();

                    int viewId = com.google.android.play.core.appupdate.TextAndFileUtils.getViewId(context, id);

                    if (viewId != NONE) {
                        // The placeholders $TITLE$ and $MESSAGE$ are replaced by this push's title
                        // and message; any other value is set as literal text.
                        if (text.equals("$TITLE$")) {
                            remoteViews.setTextViewText(viewId, title);
                        } else if (text.equals("$MESSAGE$")) {
                            remoteViews.setTextViewText(viewId, message);
                        } else {
                            remoteViews.setTextViewText(viewId, text);
                        }
                    }
                }
            }

            return remoteViews;
        }

        /**
         * Posts a single notification under id, with no grouping, delete intent or metric; only
         * the payload parsing is wrapped in a catch.
         */
        public void show() {
            MRGSPushNotificationHandler.MRGSPushNotificationExDelegate pushNotificationExDelegate = MRGSPushNotificationHandler.getDelegate();
            if (pushNotificationExDelegate != null) {
                MRGSLog.vp(TAG + " has delegate");
                MRGSMap req = new MRGSMap();
                if (developerPayload != null) {
                    try {
                        // On a parse failure or a null result, req stays the empty map, so the
                        // delegate always receives a non-null map.
                        MRGSMap parsed = MRGSJson.mapWithString(developerPayload);
                        if (parsed != null) {
                            req = parsed;
                        }
                        MRGSLog.vp(req.asJsonString());
                    } catch (Exception e) {
                        MRGSLog.vp(TAG + " can not decode developerPayload");
                    }
                }
                pushNotificationExDelegate.receivedNotification(id, title, message, req, false);
            } else {
                MRGSLog.vp(TAG + " delegate is null");
            }

            // The delegate has already been notified at this point; nothing is posted while the
            // app is active.
            if (MRGService.instance().appActive) {
                MRGSLog.vp(TAG + " App is active. Server push will not be shown.");
                return;
            }

            ensureGroupExists();
            ensureChannelExists();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            int notifyId = id;

            Notification notification = buildNotification();
            notificationManager.notify(notifyId, notification);
        }
    }

    /**
     * Subclasses fill the fields in their constructors. Callers then run ensureGroupExists before
     * ensureChannelExists, because the channel references channelGroupId. The channel must exist
     * before the notification built for channelId is posted.
     */
    public abstract static class BasePushNotification {
        public Context context;

        public int id;
        public String title;
        public String message;
        public String channelId = "MRGS_DEFAULT_CHANNEL";
        public String channelName = "Default";
        public String channelGroupId = "MRGS_DEFAULT_CHANNEL_GROUP";
        public String channelGroupName = "Default";
        public int badgeNumber = 0;
        public boolean showLights = true;
        public String sound = null;
        public int icon = NONE;
        public int largeIcon = NONE;
        /**
         * NONE - 1000, i.e. -1000, is the "no visibility" sentinel that buildNotificationBuilder
         * checks before calling setVisibility.
         */
        public int visibility = NONE - 1000;
        public boolean shouldVibrate = true;

        public abstract RemoteViews createRemoteViews();
        public abstract PendingIntent getContentIntent();

        public BasePushNotification(Context context) {
            this.context = context;
        }

        /**
         * Creates the group only when missing; an existing group keeps its name even if
         * channelGroupName differs.
         */
        public final void ensureGroupExists() {
            MRGSNotificationCenter notificationCenter = MRGSNotificationCenterImpl.getInstance();
            if (!notificationCenter.isNotificationGroupExists(context, channelGroupId)) {
                MRGSPushNotification.MRGSPushNotificationChannelsGroup group = new MRGSPushNotification.MRGSPushNotificationChannelsGroup();
                group.Id = channelGroupId;
                group.Name = channelGroupName;
                notificationCenter.createNotificationChannelGroup(context, group);
                MRGSLog.vp("s1$c notification group created: " + channelGroupId);
            } else {
                MRGSLog.vp(android.support.v4.media.StringBuilders.startingWith("s1$c", " notification group exists: ").append(channelGroupId).toString());
            }
        }

        /**
         * An existing channel is reused as is, so lights, vibration and sound set here are not
         * applied to it; an empty sound leaves the new channel's Sound unset.
         */
        public final void ensureChannelExists() {
            MRGSNotificationCenter notificationCenter = MRGSNotificationCenterImpl.getInstance();
            if (!notificationCenter.isNotificationChannelExists(context, channelId)) {
                MRGSPushNotification.MRGSPushNotificationChannel channel = new MRGSPushNotification.MRGSPushNotificationChannel();
                channel.Id = channelId;
                channel.Name = channelName;
                channel.Group = channelGroupId;
                channel.ShowLights = showLights;
                channel.ShouldVibrate = shouldVibrate;
                if (!com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(sound)) {
                    channel.Sound = sound;
                }
                notificationCenter.createNotificationChannel(context, channel);
                MRGSLog.vp("s1$c notification channel created: " + channelId);
            } else {
                MRGSLog.vp(android.support.v4.media.StringBuilders.startingWith("s1$c", " notification channel exists: ").append(channelId).toString());
            }
        }

        public final Notification buildNotification() {
            return buildNotificationBuilder(title, message).build();
        }

        /**
         * Title and message are parameters so the group summary can pass its own texts; every
         * other setting comes from the fields.
         */
        public final NotificationCompat.Builder buildNotificationBuilder(String title, String message) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);

            // Optional - set Title, Text, Ticker values
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(message);
            notificationBuilder.setTicker(title);

            // Set timestamp when notification was raised
            notificationBuilder.setWhen(System.currentTimeMillis());

            //Optional - set what is going to happen on click
            notificationBuilder.setContentIntent(getContentIntent());

            // Optional - Automatically dismiss the notification when it is touched
            notificationBuilder.setAutoCancel(true);

            NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
            notificationStyle.bigText(message);
            notificationBuilder.setStyle(notificationStyle);

            // Optional - Set icon which will be used in notification bar
            if (icon != NONE) {
                notificationBuilder.setSmallIcon(icon);
            }

            // Optional - Set icon shown in notification drop-down list
            Resources res = context.getResources();
            // decodeResource yields null when largeIcon is NONE or cannot be decoded, which leaves
            // the large icon unset.
            Bitmap largeIconBitmap = BitmapFactory.decodeResource(res, largeIcon);
            if (largeIconBitmap != null) {
                notificationBuilder.setLargeIcon(largeIconBitmap);
            }

            // Zero or a negative badge leaves the number unset.
            if (badgeNumber > 0) {
                notificationBuilder.setNumber(badgeNumber);
            }

            int defaultFlags = 0;

            if (shouldVibrate) {
                defaultFlags |= Notification.DEFAULT_VIBRATE;
            }

            if (visibility != NONE - 1000) {
                notificationBuilder.setVisibility(visibility);
            }

            // Optional - Set default sound or a sound from raw resources
            if (sound == null || sound.equals("default")) {
                defaultFlags |= Notification.DEFAULT_SOUND;
            } else {
                Uri soundUri = Uri.parse(android.support.v4.media.StringBuilders.startingWith("android.resource://").append(context.getPackageName())
                        .append("/raw/").append(sound).toString());
                notificationBuilder.setSound(soundUri);
            }

            notificationBuilder.setDefaults(defaultFlags);

            // The same custom view serves both the collapsed and the expanded layout.
            RemoteViews remoteViews = createRemoteViews();
            if (remoteViews != null) {
                notificationBuilder.setCustomContentView(remoteViews);
                notificationBuilder.setCustomBigContentView(remoteViews);
            }

            // For visibility 1 (public), the public version is a snapshot built from this same
            // builder, so the lock screen shows the full content.
            if (visibility == 1) {
                notificationBuilder.setPublicVersion(notificationBuilder.build());
            }

            return notificationBuilder;
        }
    }
}
