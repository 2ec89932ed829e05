/* Stand-in for Huawei HMS In-App Purchases (not served by any registry): only the members that the SDK calls. HMS Core is not on this machine, so every request fails as unavailable, the owned list is empty and nothing is paid. */
package com.huawei.hms.iap.entity;

import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> data;
    private final List<String> signatures;

    public OwnedPurchasesResult(List<String> data, List<String> signatures) {
        this.data = data;
        this.signatures = signatures;
    }

    public List<String> getInAppPurchaseDataList() { return data; }

    public List<String> getInAppSignature() { return signatures; }
}
