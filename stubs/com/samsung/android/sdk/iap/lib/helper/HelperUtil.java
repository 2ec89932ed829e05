/* Stand-in for the Samsung IAP SDK (not served by any registry): only the members that the SDK calls. No Samsung store is on this machine, so every call answers "unavailable" and nothing is paid. */
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public final class HelperUtil {
    /** The Samsung store's package. */
    public static final String STORE_PACKAGE = "com.sec.android.app.samsungapps";

    /** 0 when the store app is installed, else an error code. */
    public static int checkAppsPackage(Context context) {
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return HelperDefine.IAP_ERROR_NOT_EXIST_LOCAL_PRICE;
        }
    }
}
