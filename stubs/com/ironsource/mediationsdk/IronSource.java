/* Stand-in for the IronSource SDK (not served by any registry): only the members that the project calls. */
package com.ironsource.mediationsdk;

/**
 * The ad SDK's entry point: keeps the user id that ad requests are made for, and the app key and ad units it was started with.
 * Once started for rewarded video, a video is available to the listener; showing it plays it through to its reward and
 * closes it, after which no video is available until the SDK is started again. A reward reaches the app's backend as the
 * network's server callback does: a GET to the ironsource.callback.url setting with the user id and the server parameters.
 */
public final class IronSource {
    private static volatile String userId;
    private static volatile String appKey;
    private static final java.util.Set<AD_UNIT> adUnits = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private static final java.util.Map<String, String> rewardedVideoServerParameters = new java.util.concurrent.ConcurrentHashMap<>();

    /** The kinds of ads the SDK can be started for. */
    public enum AD_UNIT { REWARDED_VIDEO }

    private IronSource() {
    }

    private static volatile String dynamicUserId;
    private static volatile com.ironsource.mediationsdk.sdk.RewardedVideoListener listener;
    private static volatile boolean videoAvailable;

    public static void setDynamicUserId(String id) {
        dynamicUserId = id;
    }

    public static void setRewardedVideoListener(com.ironsource.mediationsdk.sdk.RewardedVideoListener videoListener) {
        listener = videoListener;
    }

    public static boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    /** Plays the available video to its reward and closes it; without one, the show fails. */
    public static void showRewardedVideo() {
        com.ironsource.mediationsdk.sdk.RewardedVideoListener current = listener;
        if (current == null) return;
        if (!videoAvailable) {
            current.onRewardedVideoAdShowFailed(new com.ironsource.mediationsdk.logger.IronSourceError(509, "No ads to show"));
            return;
        }
        videoAvailable = false;
        current.onRewardedVideoAdOpened();
        current.onRewardedVideoAdStarted();
        current.onRewardedVideoAdEnded();
        rewardCallback();
        current.onRewardedVideoAdRewarded(new com.ironsource.mediationsdk.model.Placement(0, "DefaultRewardedVideo", "Virtual Item", 1));
        current.onRewardedVideoAdClosed();
        current.onRewardedVideoAvailabilityChanged(false);
    }

    private static void rewardCallback() {
        String url = System.getProperty("ironsource.callback.url");
        if (url == null) return;
        java.util.Map<String, String> query = new java.util.LinkedHashMap<>(rewardedVideoServerParameters);
        query.put("userId", String.valueOf(userId));
        StringBuilder target = new StringBuilder(url);
        query.forEach((key, value) -> target.append(target.indexOf("?") < 0 ? '?' : '&').append(key).append('=')
                .append(java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8)));
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(target.toString()).openConnection();
            connection.getResponseCode();
            connection.disconnect();
        } catch (java.io.IOException e) {
            // An unreachable backend hears nothing of the reward.
        }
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
        com.ironsource.mediationsdk.sdk.RewardedVideoListener current = listener;
        if (key != null && adUnits.contains(AD_UNIT.REWARDED_VIDEO)) {
            videoAvailable = true;
            if (current != null) current.onRewardedVideoAvailabilityChanged(true);
        }
    }

    /** Parameters sent with each rewarded-video request (the root screen sets the device's UDID). */
    public static void setRewardedVideoServerParameters(java.util.Map<String, String> parameters) {
        rewardedVideoServerParameters.putAll(parameters);
    }
}
