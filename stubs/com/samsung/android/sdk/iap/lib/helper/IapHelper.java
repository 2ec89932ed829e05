/* Stand-in for the Samsung IAP SDK (not served by any registry): only the members that the SDK calls. No Samsung store is on this machine, so every call answers "unavailable" and nothing is paid. */
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;

import java.util.ArrayList;

public class IapHelper {
    private static IapHelper instance;
    private final Context context;
    public HelperDefine.OperationMode mode = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;

    private IapHelper(Context context) {
        this.context = context;
    }

    public static synchronized IapHelper getInstance(Context context) {
        if (instance == null) instance = new IapHelper(context.getApplicationContext());
        return instance;
    }

    public void setOperationMode(HelperDefine.OperationMode mode) {
        this.mode = mode;
    }

    private ErrorVo unavailable() {
        return new ErrorVo(HelperUtil.checkAppsPackage(context) == 0 ? HelperDefine.IAP_PAYMENT_IS_CANCELED
                : HelperDefine.IAP_ERROR_NOT_EXIST_LOCAL_PRICE, "Samsung IAP is unavailable");
    }

    public void getProductsDetails(String productIds, OnGetProductsDetailsListener listener) {
        listener.onGetProducts(unavailable(), new ArrayList<>());
    }

    public void startPayment(String itemId, String passThroughParam, boolean showSuccessDialog, OnPaymentListener listener) {
        listener.onPayment(unavailable(), null);
    }

    public void getOwnedList(String productType, OnGetOwnedListListener listener) {
        listener.onGetOwnedProducts(unavailable(), new ArrayList<>());
    }

    public void consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        listener.onConsumePurchasedItems(unavailable(), new ArrayList<>());
    }
}
