// Stand-in for: Huawei HMS push's instance id (com.huawei.hms.aaid.HmsInstanceId), not served.
package com.huawei.hms.aaid;

import android.content.Context;

/**
 * The HMS push token of this app. Without HMS Core on the device (as here) there is none.
 */
public class HmsInstanceId {
    public final Context context;

    public HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken() throws Exception {
        throw new Exception("HMS Core is not available");
    }
}
