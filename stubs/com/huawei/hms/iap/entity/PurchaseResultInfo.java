/* Stand-in for Huawei HMS In-App Purchases (not served by any registry): only the members that the SDK calls. HMS Core is not on this machine, so every request fails as unavailable, the owned list is empty and nothing is paid. */
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private int returnCode;
    private String inAppPurchaseData, inAppDataSignature, errMsg;

    public int getReturnCode() { return returnCode; }

    public void setReturnCode(int returnCode) { this.returnCode = returnCode; }

    public String getInAppPurchaseData() { return inAppPurchaseData; }

    public void setInAppPurchaseData(String data) { this.inAppPurchaseData = data; }

    public String getInAppDataSignature() { return inAppDataSignature; }

    public void setInAppDataSignature(String signature) { this.inAppDataSignature = signature; }

    public String getErrMsg() { return errMsg; }
}
