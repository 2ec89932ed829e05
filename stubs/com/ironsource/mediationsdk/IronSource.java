/* Stand-in for the IronSource SDK (not served by any registry): only the members that the project calls. */
package com.ironsource.mediationsdk;

/** The ad SDK's entry point: keeps the user id that ad requests are made for. */
public final class IronSource {
    private static volatile String userId;

    private IronSource() {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }
}
