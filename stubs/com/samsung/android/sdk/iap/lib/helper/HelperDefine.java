/* Stand-in for the Samsung IAP SDK (not served by any registry): only the members that the SDK calls. No Samsung store is on this machine, so every call answers "unavailable" and nothing is paid. */
package com.samsung.android.sdk.iap.lib.helper;

public final class HelperDefine {
    /** The error code a call answers with when no Samsung store app is installed. */
    public static final int IAP_ERROR_NOT_EXIST_LOCAL_PRICE = -1000;
    public static final int IAP_PAYMENT_IS_CANCELED = 1;
    public static final int IAP_ERROR_NONE = 0;

    public enum OperationMode { OPERATION_MODE_TEST, OPERATION_MODE_PRODUCTION }
}
