/* Stand-in for the Samsung IAP SDK (not served by any registry): only the members that the SDK calls. No Samsung store is on this machine, so every call answers "unavailable" and nothing is paid. */
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {
    public String itemId, purchaseId, paymentId, passThroughParam, jsonString;
}
