/*
 * Manages local and remote push notifications for the app. The constructor resolves the small and
 * large icon names, passes pending delivery and click notification ids saved in preferences to
 * PushNotificationUtils, starts the push service, and reloads saved local pushes from a buffer
 * file, rescheduling them when local pushes are enabled. Local pushes are held as JSON strings in
 * localPushes, which mirrors that file; addLocalPush and removeLocalPush update both under a lock
 * on the list and set or cancel AlarmManager alarms that fire MRGSLocalPushBroadcastReceiver.
 * Enable flags live in NotificationState and are persisted to preferences. Channel and
 * channel-group methods act only on API 26 and above and otherwise do nothing or return empty
 * lists.
 */
package ru.pelraro.mrgservice;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import notifications.NotificationManagerWrapper;
import ru.pelraro.mrgservice.internal.BillingDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationCenterImpl implements MRGSNotificationCenter {
   public final MRGSPushNotificationHandler.MRGSPushNotificationDelegateWrappter localDelegateWrapper;
   public final MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegateWrapper localGroupDelegateWrapper;
   /**
    * Path of the local push buffer file. It stays null until initLocalPushFile sets it, and the
    * constructor, addLocalPush and removeLocalPush each call that before touching the file.
    */
   public String localPushFile = null;
   /**
    * Entries are notification JSON, added through getJson or as loaded from the file, and are
    * turned back into notifications by passing their string form to MRGSPushNotification.create.
    */
   public final MRGSList localPushes = new MRGSList();
   public final NotificationState notificationState = new NotificationState();
   /**
    * Resource name of the small icon, not a resource id; addLocalPush refuses to schedule while
    * this or pushLargeIcon is null.
    */
   public String pushIcon;
   public String pushLargeIcon;

   /**
    * Each icon is looked up in the manifest metadata entry first, then in the params bundle, then
    * in the value saved in preferences by an earlier run, and (small icon only) finally in the
    * app's own icon. Example: with no manifest entry and params pushIcon "ic_push", the small icon
    * is "ic_push" and is saved, so a later construction with null params still finds it in
    * preferences. When no small icon results, an integration error is recorded and
    * IllegalStateException is thrown.
    */
   public NotificationCenterImpl(MRGSPushNotificationHandler.MRGSPushNotificationDelegateWrappter localDelegateWrapper, MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegateWrapper localGroupDelegateWrapper, Bundle params) throws IllegalStateException {
      this.localDelegateWrapper = localDelegateWrapper;
      this.localGroupDelegateWrapper = localGroupDelegateWrapper;
      Context appContext = MRGService.getAppContext();
      String smallIcon;

      // Any failure here, including a null metaData bundle, is caught and treated as no manifest
      // value.
      try {
         smallIcon = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 128).metaData.getString("ru.pelraro.mrgservice.notifications.small_notification_icon");
      } catch (Throwable e) {
         MRGSLog.debug("MRGSNotification could not take small icon from manifest");
         smallIcon = null;
      }

      // A params value is written to preferences only when non-empty, so an empty value never
      // overwrites a saved one.
      if (com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(smallIcon) && params != null) {
         smallIcon = params.getString("pushIcon", null);
         if (com.google.android.play.core.appupdate.TextAndFileUtils.isNotEmpty(smallIcon)) {
            MRGSUtils.putStringPref("MRGSPushNotifications.SMALL_ICON", smallIcon);
         }
      }

      if (com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(smallIcon)) {
         smallIcon = MRGSUtils.getStringPref("MRGSPushNotifications.SMALL_ICON", null);
      }

      // Last resort: the entry name of the application's own icon resource.
      if (com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(smallIcon)) {
         int icon = appContext.getApplicationInfo().icon;
         smallIcon = appContext.getResources().getResourceEntryName(icon);
      }

      this.pushIcon = smallIcon;
      appContext = MRGService.getAppContext();
      String largeIcon;

      try {
         largeIcon = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 128).metaData.getString("ru.pelraro.mrgservice.notifications.large_notification_icon");
      } catch (Throwable e) {
         MRGSLog.debug("MRGSNotification could not take large icon from manifest");
         largeIcon = null;
      }

      if (com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(largeIcon) && params != null) {
         largeIcon = params.getString("pushLargeIcon", null);
         if (com.google.android.play.core.appupdate.TextAndFileUtils.isNotEmpty(largeIcon)) {
            MRGSUtils.putStringPref("MRGSPushNotifications.LARGE_ICON", largeIcon);
         }
      }

      if (com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(largeIcon)) {
         largeIcon = MRGSUtils.getStringPref("MRGSPushNotifications.LARGE_ICON", null);
      }

      this.pushLargeIcon = largeIcon;
      // With no large icon from any source, the small icon is used, so both are set whenever the
      // small one is, which is what addLocalPush checks.
      if (com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(this.pushLargeIcon)) {
         this.pushLargeIcon = this.pushIcon;
      }

      if (this.pushIcon == null) {
         MRGSIntegrationCheck.getInstance().addError("MRGSNotification", "could not create push notification icon");
         MRGSLog.error("MRGSNotification could not create push notification icon");
      }

      // Past this check pushIcon is non-null; otherwise the else branch throws and none of the
      // setup below runs.
      if (this.pushIcon != null) {
         BillingDelegate.initialize(params);
         BillingDelegate.instance.attach(MRGService.getAppContext());
         // Both flags default to true when nothing was saved; NotificationState writes these keys
         // whenever a flag changes.
         this.notificationState.localPushEnabled = MRGSUtils.getBooleanPref("MRGSLocalPushService.STATE", true);
         this.notificationState.remotePushEnabled = MRGSUtils.getBooleanPref("MRGSPushNotifications.STATE", true);

         // The key is removed before the handler runs, so a stored id is handed on only once, even
         // if handling throws.
         if (MRGService.getAppContext() != null && PushNotificationUtils.getPreferences().contains("pending.notificationId")) {
            long pendingId = MRGService.getAppContext() != null ? PushNotificationUtils.getPreferences().getLong("pending.notificationId", 0L) : 0L;

            if (MRGService.getAppContext() != null) {
               PushNotificationUtils.getPreferences().edit().remove("pending.notificationId").apply();
            }

            PushNotificationUtils.handleDeliveredPushNotification(pendingId);
         }

         // Same read, remove, then handle order for a saved click id.
         if (MRGService.getAppContext() != null && PushNotificationUtils.getPreferences().contains("click.notificationId")) {
            long clickId = 0L;
            if (MRGService.getAppContext() != null) {
               clickId = PushNotificationUtils.getPreferences().getLong("click.notificationId", 0L);
            }

            if (MRGService.getAppContext() != null) {
               PushNotificationUtils.getPreferences().edit().remove("click.notificationId").apply();
            }

            PushNotificationUtils.handleClickPushNotification(clickId);
         }

         MRGSPushNotificationHandler.runService();
         Context pushContext = MRGService.getAppContext();
         MRGSLog.verbose("MRGSNotification loadLocalPush");
         this.initLocalPushFile(pushContext);
         // A null result leaves localPushes empty after the clear below.
         ArrayList<?> storedPushes = MRGSList.open(this.localPushFile);
         // Cleared first because addLocalPush appends each entry back to this list and saves the
         // file. With local pushes disabled, the entries are kept as loaded and no alarm is set.
         this.localPushes.clear();
         if (storedPushes != null) {
            for (Object storedPush : storedPushes) {
               if (storedPush != null) {
                  // Rescheduling goes through addLocalPush, which sets an alarm only for a date
                  // still in the future; past-due entries are kept but get no alarm.
                  if (this.isNotificationsEnabled(2)) {
                     this.addLocalPush(MRGSPushNotification.create(storedPush.toString()));
                  } else {
                     this.localPushes.add(storedPush);
                  }
               }
            }
         }

         MRGSLog.verbose(android.support.v4.media.StringBuilders.startingWith("MRGSNotification loadLocalPush = ").append(this.localPushes).toString());
         // Set only after the icons, the enable flags and the saved pushes have all been loaded.
         MRGSIntegrationCheck.getInstance().notificationCenterReady = true;
      } else {
         throw new IllegalStateException("Couldn't update NotificationCenter");
      }
   }

   /**
    * Builds the path once, from the storage directory plus "localPush.buf"; later calls keep the
    * first value, so the file location is fixed for this instance.
    */
   public final void initLocalPushFile(Context context) {
      if (this.localPushFile == null) {
         this.localPushFile = com.google.android.play.core.appupdate.TextAndFileUtils.getStoragePathWithSeparator() + "localPush.buf";
      }

   }

   /**
    * Only logs when either icon is null or local pushes are disabled. A push added while disabled
    * is not stored, so it will not be rescheduled if local pushes are enabled later.
    */
   @Override
   public void addLocalPush(MRGSPushNotification notification) {
      if (this.pushIcon != null && this.pushLargeIcon != null) {
         if (!this.isNotificationsEnabled(2)) {
            MRGSLog.verbose("MRGSNotification local notifications are disabled.");
         } else {
            MRGSLog.verbose("MRGSNotification addLocalPush");
            Context appContext = MRGService.getAppContext();
            int id = notification.getId();
            String message = notification.getMessage();
            this.initLocalPushFile(appContext);
            String packageName = appContext.getPackageName();
            // The label starts as the package name and is replaced by the application label when
            // the lookup succeeds; a failed lookup is logged and keeps the package name.
            String appLabel = appContext.getPackageName();

            try {
               PackageManager packageManager = appContext.getPackageManager();
               if (packageManager != null) {
                  appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 128)).toString();
               }
            } catch (PackageManager.NameNotFoundException e) {
               Log.e("MRGService", e.getMessage(), e);
            }

            // The icon name is looked up as a drawable first, then as a mipmap; if neither exists,
            // the id passed on is 0.
            int identifier = appContext.getResources().getIdentifier(notification.getIcon(), "drawable", packageName);
            int iconId = identifier;
            if (identifier == 0) {
               iconId = appContext.getResources().getIdentifier(notification.getIcon(), "mipmap", packageName);
            }

            String notificationTitle = notification.getTitle();
            String title = notificationTitle;
            // Only a null title is replaced by the app label; an empty title is kept.
            if (notificationTitle == null) {
               title = appLabel;
            }

            // The date is in milliseconds, as currentTimeMillis.
            long triggerTime = notification.getDate().getTime();
            String sound = notification.getSound();
            int badgeNumber = notification.getBadgeNumber();
            AlarmManager alarmManager = (AlarmManager)appContext.getSystemService("alarm");
            // The intent carries every field the receiver needs as extras, since only this intent
            // is delivered when the alarm fires.
            Intent intent = new Intent(appContext, MRGSLocalPushBroadcastReceiver.class);
            intent.putExtra("MRGSNotificationId", id);
            intent.putExtra("MRGSNotificationTitle", title);
            intent.putExtra("MRGSNotificationMessage", message);
            intent.putExtra("MRGSNotificationIcon", iconId);
            intent.putExtra("MRGSNotificationSound", sound);
            intent.putExtra("MRGSNotificationBadgeNumber", badgeNumber);
            intent.putExtra("MRGSNotificationGroupId", notification.getGroupId());
            intent.putExtra("MRGSNotificationGroupMessage", notification.getGroupMessage());
            intent.putExtra("MRGSNotificationGroupTitle", notification.getGroupTitle());
            intent.putExtra("MRGSNotificationCustomViewId", notification.getCustomViewId());
            intent.putExtra("MRGSNotificationCustomGroupCounterId", notification.getCustomGroupCounterId());
            intent.putExtra("MRGSLargeNotificationChannelVisibility", notification.getVisibility());
            MRGSMap customImage = notification.getCustomImage();
            MRGSMap customText = notification.getCustomText();
            MRGSMap customTextStrings = notification.getCutomTextStrings();
            MRGSMap developerPayload = notification.getDeveloperPayload();
            // Each map is added as a JSON string only when it has entries, so an empty map leaves
            // its extra absent.
            if (developerPayload != null && developerPayload.size() > 0) {
               intent.putExtra("MRGSNotificationDeveloperPayload", developerPayload.asJsonString());
            }

            if (customImage.size() > 0) {
               intent.putExtra("MRGSNotificationCustomImage", customImage.asJsonString());
            }

            if (customText.size() > 0) {
               intent.putExtra("MRGSNotificationCustomText", customText.asJsonString());
            }

            if (customTextStrings.size() > 0) {
               intent.putExtra("MRGSNotificationCustomTextStrings", customTextStrings.asJsonString());
            }

            // The large icon name resolves the same way, drawable then mipmap, and its id
            // (possibly 0) is added only when a name is set.
            if (notification.getLargeIcon() != null) {
               int largeIdentifier = appContext.getResources().getIdentifier(notification.getLargeIcon(), "drawable", packageName);
               int largeIconId = largeIdentifier;
               if (largeIdentifier == 0) {
                  largeIconId = appContext.getResources().getIdentifier(notification.getLargeIcon(), "mipmap", packageName);
               }

               intent.putExtra("MRGSLargeNotificationIcon", largeIconId);
            }

            // Channel fields are added only when non-null, so unset fields leave their extras
            // absent.
            if (notification.getChannelId() != null) {
               intent.putExtra("MRGSLargeNotificationChannelId", notification.getChannelId());
            }

            if (notification.getChannelName() != null) {
               intent.putExtra("MRGSLargeNotificationChannelName", notification.getChannelName());
            }

            if (notification.getChannelGroupId() != null) {
               intent.putExtra("MRGSLargeNotificationChannelGroupId", notification.getChannelGroupId());
            }

            if (notification.getChannelGroupName() != null) {
               intent.putExtra("MRGSLargeNotificationChannelGroupName", notification.getChannelGroupName());
            }

            // A date at or before the current wall-clock time sets no alarm, yet the push is still
            // stored below. Example: a push dated one minute ago is saved to the file but never
            // fires.
            if (triggerTime > System.currentTimeMillis()) {
               // The notification id is the PendingIntent request code, which lets removeLocalPush
               // rebuild a matching PendingIntent from the id alone to cancel this alarm; setting
               // another alarm with the same id replaces this one in AlarmManager.
               alarmManager.set(0, triggerTime, PendingIntent.getBroadcast(appContext, id, intent, 201326592));
            }

            // The list update and the file save happen under the same lock that removeLocalPush
            // takes. Adding an id that is already stored appends a second entry instead of
            // replacing the first.
            synchronized(this.localPushes) {
               this.localPushes.add(notification.getJson());
               this.localPushes.save(this.localPushFile);
            }
         }
      } else {
         MRGSLog.verbose("MRGSNotification is disabled. So addLocalPush does nothing.");
      }

   }

   /**
    * Delegates to NotificationManagerWrapper and does not read the local and remote flags in
    * notificationState.
    */
   @Override
   public boolean areNotificationsEnabled(Context context) {
      return (new NotificationManagerWrapper(context)).areNotificationsEnabled();
   }

   /**
    * Does nothing below API 26. Description and sound are applied only when non-empty, while
    * lights, vibration and group are always copied from the channel.
    */
   @Override
   public void createNotificationChannel(Context context, MRGSPushNotification.MRGSPushNotificationChannel channel) {
      MRGSLog.function();
      int sdkVersion = Build.VERSION.SDK_INT;
      if (sdkVersion >= 26) {
         int importance = channel.Importance;
         NotificationChannel notificationChannel = new NotificationChannel(channel.Id, channel.Name, importance);
         if (!com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(channel.Description)) {
            notificationChannel.setDescription(channel.Description);
         }

         notificationChannel.enableLights(channel.ShowLights);
         notificationChannel.setLightColor(-16776961);
         notificationChannel.enableVibration(channel.ShouldVibrate);
         notificationChannel.setGroup(channel.Group);
         if (!com.google.android.play.core.appupdate.TextAndFileUtils.isEmpty(channel.Sound)) {
            AudioAttributes attributes = (new AudioAttributes.Builder()).setContentType(4).setUsage(5).build();
            notificationChannel.setSound(Uri.parse(android.support.v4.media.StringBuilders.startingWith("android.resource://").append(context.getPackageName()).append("/raw/").append(channel.Sound).toString()), attributes);
         }

         MRGSLog.vp(android.support.v4.media.StringBuilders.startingWith("MRGSNotification createNotificationChannel: ").append(channel.toString()).toString());
         NotificationManagerWrapper manager = new NotificationManagerWrapper(context);
         if (sdkVersion >= 26) {
            manager.notificationManager.createNotificationChannel(notificationChannel);
         }
      }

   }

   /**
    * Does nothing below API 26; otherwise creates a group from the given id and name.
    */
   @Override
   public void createNotificationChannelGroup(Context context, MRGSPushNotification.MRGSPushNotificationChannelsGroup group) {
      MRGSLog.function();
      int sdkVersion = Build.VERSION.SDK_INT;
      if (sdkVersion >= 26) {
         NotificationChannelGroup channelGroup = new NotificationChannelGroup(group.Id, group.Name);
         MRGSLog.vp(android.support.v4.media.StringBuilders.startingWith("MRGSNotification createNotificationChannelsGroup: ").append(group.toString()).toString());
         NotificationManagerWrapper manager = new NotificationManagerWrapper(context);
         if (sdkVersion >= 26) {
            manager.notificationManager.createNotificationChannelGroup(channelGroup);
         }
      }

   }

   /**
    * Deletion happens only on API 26 and above; on older versions the call has no effect.
    */
   @Override
   public void deleteNotificationChannel(Context context, String channelId) {
      MRGSLog.function();
      NotificationManagerWrapper manager = new NotificationManagerWrapper(context);
      if (Build.VERSION.SDK_INT >= 26) {
         manager.notificationManager.deleteNotificationChannel(channelId);
      }

   }

   /**
    * Same API 26 rule as deleteNotificationChannel.
    */
   @Override
   public void deleteNotificationChannelGroup(Context context, String groupId) {
      MRGSLog.function();
      NotificationManagerWrapper manager = new NotificationManagerWrapper(context);
      if (Build.VERSION.SDK_INT >= 26) {
         manager.notificationManager.deleteNotificationChannelGroup(groupId);
      }

   }

   /**
    * NotificationState applies the type and also persists both flags; isNotificationsEnabled shows
    * how types map to flags.
    */
   @Override
   public void disableNotifications(int type) {
      MRGSLog.verbose("MRGSNotification disableNotifications with type: " + type);
      this.notificationState.setEnabledForType(type, false);
   }

   @Override
   public void enableNotifications(int type) {
      MRGSLog.verbose("MRGSNotification enableNotifications with type: " + type);
      this.notificationState.setEnabledForType(type, true);
   }

   /**
    * Returns a new list of parsed notifications with null entries skipped, so changes to the
    * result do not touch localPushes or the file.
    */
   @Override
   public MRGSList getAllLocalPushes() {
      MRGSList result = new MRGSList();

      for(int index = 0; index < this.localPushes.size(); ++index) {
         Object storedPush = this.localPushes.get(index);
         if (storedPush != null) {
            result.add(MRGSPushNotification.create(storedPush.toString()));
         }
      }

      return result;
   }

   @Override
   public MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getLocalDelegate() {
      return this.localDelegateWrapper;
   }

   @Override
   public MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate getLocalGroupDelegate() {
      return this.localGroupDelegateWrapper;
   }

   /**
    * Parses every stored entry and keeps scanning after a match, so with duplicate ids the last
    * stored entry is returned. Returns null when no entry has the id.
    */
   @Override
   public MRGSPushNotification getLocalPush(int id) {
      MRGSPushNotification found = null;

      for(int index = 0; index < this.localPushes.size(); ++index) {
         MRGSPushNotification notification = MRGSPushNotification.create(this.localPushes.get(index).toString());
         if (notification.getId() == id) {
            found = notification;
         }
      }

      return found;
   }

   /**
    * Returns an empty list below API 26; otherwise copies each system group's id and name into a
    * new object.
    */
   @Override
   public List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> getNotificationChannelGroups(Context context) {
      MRGSLog.function();
      int sdkVersion = Build.VERSION.SDK_INT;
      if (sdkVersion >= 26) {
         NotificationManagerWrapper manager = new NotificationManagerWrapper(context);
         List<NotificationChannelGroup> channelGroups;
         if (sdkVersion >= 26) {
            channelGroups = manager.notificationManager.getNotificationChannelGroups();
         } else {
            channelGroups = Collections.emptyList();
         }

         ArrayList<MRGSPushNotification.MRGSPushNotificationChannelsGroup> result = new ArrayList<>(channelGroups.size());
         for (NotificationChannelGroup channelGroup : channelGroups) {
            MRGSPushNotification.MRGSPushNotificationChannelsGroup group = new MRGSPushNotification.MRGSPushNotificationChannelsGroup();
            group.Id = channelGroup.getId();
            group.Name = channelGroup.getName().toString();
            result.add(group);
         }

         return result;
      } else {
         return new ArrayList<>();
      }
   }

   /**
    * Returns an empty list below API 26. Otherwise maps each system channel field by field; a
    * channel with no sound gets Sound "" rather than null, and a set sound is given as its full
    * URI string.
    */
   @Override
   public List<MRGSPushNotification.MRGSPushNotificationChannel> getNotificationChannels(Context context) {
      MRGSLog.function();
      int sdkVersion = Build.VERSION.SDK_INT;
      if (sdkVersion >= 26) {
         NotificationManagerWrapper manager = new NotificationManagerWrapper(context);
         List<NotificationChannel> channels;
         if (sdkVersion >= 26) {
            channels = manager.notificationManager.getNotificationChannels();
         } else {
            channels = Collections.emptyList();
         }

         ArrayList<MRGSPushNotification.MRGSPushNotificationChannel> result = new ArrayList<>(channels.size());
         for (NotificationChannel notificationChannel : channels) {
            MRGSPushNotification.MRGSPushNotificationChannel channel = new MRGSPushNotification.MRGSPushNotificationChannel();
            channel.Id = notificationChannel.getId();
            channel.Description = notificationChannel.getDescription();
            channel.Group = notificationChannel.getGroup();
            channel.Name = notificationChannel.getName().toString();
            channel.ShouldVibrate = notificationChannel.shouldVibrate();
            channel.ShowLights = notificationChannel.shouldShowLights();
            channel.Importance = notificationChannel.getImportance();
            if (notificationChannel.getSound() != null) {
               channel.Sound = notificationChannel.getSound().toString();
            } else {
               channel.Sound = "";
            }

            result.add(channel);
         }

         return result;
      }

      return new ArrayList<>();
   }

   @Override
   public String getPushIcon() {
      return this.pushIcon;
   }

   @Override
   public String getPushLargeIcon() {
      return this.pushLargeIcon;
   }

   /**
    * The remote delegate is held by MRGSPushNotificationHandler rather than by this instance,
    * unlike the local delegates.
    */
   @Override
   public MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getRemoteDelegate() {
      return MRGSPushNotificationHandler.getDelegate();
   }

   /**
    * Fetches the full channel list on each call and compares ids with equals; below API 26 the
    * list is empty, so this returns false.
    */
   @Override
   public boolean isNotificationChannelExists(Context context, String channelId) {
      for (MRGSPushNotification.MRGSPushNotificationChannel channel : this.getNotificationChannels(context)) {
         if (channel.Id.equals(channelId)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Same approach as isNotificationChannelExists, applied to channel groups.
    */
   @Override
   public boolean isNotificationGroupExists(Context context, String groupId) {
      for (MRGSPushNotification.MRGSPushNotificationChannelsGroup group : this.getNotificationChannelGroups(context)) {
         if (group.Id.equals(groupId)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Type 2 reads the local flag, type 3 reads the remote flag, and any other type requires both.
    * Example: with local on and remote off, this gives true for 2, false for 3 and false for 0.
    */
   @Override
   public boolean isNotificationsEnabled(int type) {
      if (type != 2) {
         if (type != 3) {
            return this.notificationState.localPushEnabled && this.notificationState.remotePushEnabled;
         }

         return this.notificationState.remotePushEnabled;
      } else {
         return this.notificationState.localPushEnabled;
      }
   }

   /**
    * Removes every stored entry whose id matches, cancelling the alarm and saving the file after
    * each removal. An entry that fails to parse is logged and skipped, and the scan continues.
    */
   @Override
   public void removeLocalPush(int id) {
      synchronized(this.localPushes) {
         Context appContext = MRGService.getAppContext();
         this.initLocalPushFile(appContext);
         int index = 0;
         while (index < this.localPushes.size()) {
            try {
               MRGSPushNotification notification = MRGSPushNotification.create(this.localPushes.get(index).toString());
               // The cancel intent carries no extras. PendingIntent matching ignores extras, so
               // the receiver class plus the id as request code is enough to find the alarm set by
               // addLocalPush.
               if (notification != null && notification.getId() == id) {
                  ((AlarmManager)appContext.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(appContext, id, new Intent(appContext, MRGSLocalPushBroadcastReceiver.class), 201326592));
                  this.localPushes.remove(index);
                  // Saved after each removal so the file matches the list even if a later entry
                  // fails.
                  this.localPushes.save(this.localPushFile);
                  MRGSLog.verbose("MRGSNotification Local Notification Manager removed notification by id " + id);
                  // the next entry has moved to the same index
                  continue;
               }
            } catch (Throwable e) {
               Log.e("MRGService", e.getMessage(), e);
            }

            index++;
         }
      }
   }

   @Override
   public void setLocalDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate) {
      this.localDelegateWrapper.setDelegate(delegate);
   }

   @Override
   public void setLocalGroupDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate delegate) {
      this.localGroupDelegateWrapper.setDelegate(delegate);
   }

   /**
    * A null delegate is ignored, so this call cannot clear a delegate that is already set.
    */
   @Override
   public void setRemoteDelegate(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate) {
      if (delegate != null) {
         MRGSLog.verbose("MRGSNotification.setRemoteDelegate");
         MRGSPushNotificationHandler.setDelegate(delegate);
      }

   }
}
