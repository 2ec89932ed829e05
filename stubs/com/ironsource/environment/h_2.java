/* Stand-in for the IronSource SDK internals (not served by any registry): only the members that the project calls. */
package com.ironsource.environment;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/** Device information. */
public final class h_2 {
    private h_2() {
    }

    /**
     * The Google advertising id and whether ad tracking is limited ("true"/"false"), through
     * play-services-ads-identifier. Blocking; throws where Play services can't answer.
     */
    public static String[] C(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new String[] {info.getId(), String.valueOf(info.isLimitAdTrackingEnabled())};
    }
}
