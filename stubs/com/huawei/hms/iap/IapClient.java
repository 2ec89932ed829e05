/* Stand-in for Huawei HMS In-App Purchases (not served by any registry): only the members that the SDK calls. HMS Core is not on this machine, so every request fails as unavailable, the owned list is empty and nothing is paid. */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

import java.util.ArrayList;

public class IapClient {
    /** The answer's code when HMS Core is missing. */
    public static final int HMS_UNAVAILABLE = 60050;

    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
        int IN_APP_NONCONSUMABLE = 1;
        int IN_APP_SUBSCRIPTION = 2;
    }

    private static <T> Task<T> unavailable() {
        return new Task<>(null, new IapApiException(HMS_UNAVAILABLE, "HMS Core is unavailable"));
    }

    public Task<IsEnvReadyResult> isEnvReady(boolean checkLogin) {
        return unavailable();
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        return unavailable();
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return unavailable();
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return new Task<>(new OwnedPurchasesResult(new ArrayList<String>(), new ArrayList<String>()), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        PurchaseResultInfo info = new PurchaseResultInfo();
        info.setReturnCode(data == null ? -1 : data.getIntExtra("returnCode", -1));
        if (data != null) {
            info.setInAppPurchaseData(data.getStringExtra("inAppPurchaseData"));
            info.setInAppDataSignature(data.getStringExtra("inAppDataSignature"));
        }
        return info;
    }
}
