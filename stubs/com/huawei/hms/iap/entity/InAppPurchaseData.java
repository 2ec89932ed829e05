/* Stand-in for Huawei HMS In-App Purchases (not served by any registry): only the members that the SDK calls. HMS Core is not on this machine, so every request fails as unavailable, the owned list is empty and nothing is paid. */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase, read from the store's JSON. */
public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String data) throws JSONException {
        json = new JSONObject(data);
    }

    public String getProductId() { return json.optString("productId"); }

    public String getOrderID() { return json.optString("orderId"); }

    public String getPurchaseToken() { return json.optString("purchaseToken"); }

    public int getPurchaseState() { return json.optInt("purchaseState", -1); }

    public String getDeveloperPayload() { return json.optString("developerPayload"); }
}
