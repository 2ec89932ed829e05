/*
 * Keeps every setting of a local push in one MRGSMap under fixed keys, so the whole push turns
 * into JSON with getJson and back into a push through create. The typed getters read those keys
 * and fall back to defaults instead of failing: 0 for ints, null for strings, an empty map for
 * maps. The nested channel and channel-group classes are plain holders printed by their toString.
 */
package ru.pelraro.mrgservice;

import java.util.Date;

/**
 * A local push: what it shows, when (getDate), its group, channel and custom views. It is kept as
 * JSON (getJson) and read back with create.
 */
public class MRGSPushNotification {
    public final MRGSMap data;

    public MRGSPushNotification(int id, String title, String message, Date date) {
        this(new MRGSMap());
        data.put("id", id);
        data.put("title", title);
        data.put("message", message);
        // The date is stored as epoch milliseconds. getDate turns it back into a Date and reads a
        // missing or non-numeric value as time 0.
        data.put("date", date.getTime());
        // A new push shows the notification centre's icons unless told otherwise.
        if (MRGSNotificationCenterImpl.isConfigured()) {
            data.put("icon", MRGSNotificationCenterImpl.getInstance().getPushIcon());
            data.put("largeIcon", MRGSNotificationCenterImpl.getInstance().getPushLargeIcon());
        }
    }

    public MRGSPushNotification(MRGSMap data) {
        // The map is used as given, not copied, so later changes to it show up in this push and
        // the other way round.
        this.data = data;
    }

    /** The push stored as getJson gave it, or null when the text is no JSON object. */
    public static MRGSPushNotification create(String json) {
        // Text that yields no map gives null here, so callers must check the result before using
        // it.
        MRGSMap map = MRGSJson.mapWithString(json);
        return map == null ? null : new MRGSPushNotification(map);
    }

    public String getJson() {
        return data.asJsonString();
    }

    public final int getInt(String key) {
        Object value = data.get(key);
        // Only Number values count: a string "7" and a missing key both read as 0, and a long is
        // narrowed with intValue.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public final String getString(String key) {
        Object value = data.get(key);
        // Any non-null value is returned as its toString, so a stored number 12 reads as "12".
        return value == null ? null : value.toString();
    }

    public final MRGSMap getMap(String key) {
        Object value = data.get(key);
        // A missing key or a value of another type gives a fresh empty map that is not stored, so
        // writes to it are lost.
        return value instanceof MRGSMap ? (MRGSMap) value : new MRGSMap();
    }

    public int getId() { return getInt("id"); }
    public String getTitle() { return getString("title"); }
    public String getMessage() { return getString("message"); }
    /** The time to show it at. */
    public Date getDate() { Object date = data.get("date"); return new Date(date instanceof Number ? ((Number) date).longValue() : 0L); }
    public String getIcon() { return getString("icon"); }
    public String getLargeIcon() { return getString("largeIcon"); }
    public String getSound() { return getString("sound"); }
    public int getBadgeNumber() { return getInt("badgeNumber"); }
    /**
     * A push with no group reads as group 0, because getInt defaults to 0.
     */
    public int getGroupId() { return getInt("groupId"); }
    public String getGroupTitle() { return getString("groupTitle"); }
    public String getGroupMessage() { return getString("groupMessage"); }
    public int getCustomViewId() { return getInt("customViewId"); }
    public int getCustomGroupCounterId() { return getInt("customGroupCounterId"); }
    /** The notification's visibility; -1000 when not set. */
    public int getVisibility() { return data.containsKey("visibility") ? getInt("visibility") : -1000; }
    public MRGSMap getCustomImage() { return getMap("customImage"); }
    public MRGSMap getCustomText() { return getMap("customText"); }
    public MRGSMap getCutomTextStrings() { return getMap("customTextStrings"); }
    public MRGSMap getDeveloperPayload() { return getMap("developerPayload"); }
    public String getChannelId() { return getString("channelId"); }
    public String getChannelName() { return getString("channelName"); }
    public String getChannelGroupId() { return getString("channelGroupId"); }
    public String getChannelGroupName() { return getString("channelGroupName"); }

    /** A notification channel (Android 8 and newer). */
    public static class MRGSPushNotificationChannel {
        public String Id;
        public String Name;
        public String Description;
        public String Group;
        public String Sound;
        public int Importance = 3;
        public boolean ShowLights;
        public boolean ShouldVibrate;

        @Override
        public String toString() {
            // Description, Sound and the light and vibration flags are left out of this text.
            return "{Id: " + Id + ", Name: " + Name + ", Group: " + Group + ", Importance: " + Importance + "}";
        }
    }

    /** A group of notification channels. */
    public static class MRGSPushNotificationChannelsGroup {
        public String Id;
        public String Name;

        @Override
        public String toString() {
            return "{Id: " + Id + ", Name: " + Name + "}";
        }
    }
}
