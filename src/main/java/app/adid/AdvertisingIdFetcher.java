/*
 * Runnable that turns the string array from h_2.C on the stored context into an ID string and a
 * Boolean flag, then hands both to the callback under the keys "gaid" and "lat".
 */
package app.adid;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.environment.h_2;

/**
 * Fetches the advertising ID and the limit-ad-tracking flag and passes them to the callback.
 */
public final class AdvertisingIdFetcher implements Runnable {
    public com.ironsource.environment.c.a_2 callback;
    public Context context;

    public AdvertisingIdFetcher(com.ironsource.environment.c.a_2 callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            String aid;
            Boolean lat;
            com.ironsource.environment.c.a_2 target = this.callback;
            Context context = this.context;
            if (null == context) {
                aid = null;
                lat = null;
            } else {
                String[] advertisingIdInfo = h_2.C(context);
                // A null array or any length other than two leaves both values null. In the
                // two-entry case, Boolean.valueOf gives true only for "true" in any letter case,
                // so "1" or a null entry gives false.
                if (null == advertisingIdInfo || advertisingIdInfo.length != 2) {
                    aid = null;
                    lat = null;
                } else {
                    String advertisingId = advertisingIdInfo[0];
                    Boolean limitAdTracking = Boolean.valueOf(advertisingIdInfo[1]);
                    aid = advertisingId;
                    lat = limitAdTracking;
                }
            }
            // A null or empty ID skips both calls, so the flag is never passed on without an ID.
            if (!TextUtils.isEmpty(aid)) {
                target.a("gaid", aid);
                target.a("lat", lat);
            }
        } catch (Exception e) {
        }
        // This sits outside the try, so it runs after a null context, a bad array and any caught
        // Exception alike.
        this.callback.b.set(false);
    }
}
