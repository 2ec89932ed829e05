/* Stand-in for the IronSource SDK (not served by any registry): only the members that the project calls. */
package com.ironsource.mediationsdk;

/** The ad SDK's entry point: keeps the user id that ad requests are made for, and the app key and ad units it was started with. */
public final class IronSource {
    private static volatile String userId;
    private static volatile String appKey;
    private static final java.util.Set<AD_UNIT> adUnits = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private static final java.util.Map<String, String> rewardedVideoServerParameters = new java.util.concurrent.ConcurrentHashMap<>();

    /** The kinds of ads the SDK can be started for. */
    public enum AD_UNIT { REWARDED_VIDEO }

    private IronSource() {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    /** Starts the SDK for the app key and the given ad units. */
    public static void init(android.app.Activity activity, String key, AD_UNIT... units) {
        appKey = key;
        adUnits.addAll(java.util.Arrays.asList(units));
    }

    /** Parameters sent with each rewarded-video request (the root screen sets the device's UDID). */
    public static void setRewardedVideoServerParameters(java.util.Map<String, String> parameters) {
        rewardedVideoServerParameters.putAll(parameters);
    }
}
