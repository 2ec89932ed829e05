/* Stand-in for the Samsung IAP SDK (not served by any registry): only the members that the SDK calls. No Samsung store is on this machine, so every call answers "unavailable" and nothing is paid, except an item that a test's own call to pay() has paid. */
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;

import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IapHelper {
    private static IapHelper instance;
    private final Context context;
    /** Purchases that a test has paid, by item id, until they are consumed. */
    private final Map<String, PurchaseVo> paid = new HashMap<>();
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

    /** A test's own call: the next payment for this item succeeds with this purchase. */
    public void pay(PurchaseVo purchase) {
        paid.put(purchase.itemId, purchase);
    }

    public void startPayment(String itemId, String passThroughParam, boolean showSuccessDialog, OnPaymentListener listener) {
        PurchaseVo purchase = paid.get(itemId);
        if (purchase == null) {
            listener.onPayment(unavailable(), null);
            return;
        }
        purchase.passThroughParam = passThroughParam;
        listener.onPayment(new ErrorVo(HelperDefine.IAP_ERROR_NONE, ""), purchase);
    }

    public void getOwnedList(String productType, OnGetOwnedListListener listener) {
        listener.onGetOwnedProducts(unavailable(), new ArrayList<>());
    }

    public void consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        ArrayList<PurchaseVo> consumed = new ArrayList<>();
        for (String id : purchaseIds.split(",")) {
            for (PurchaseVo purchase : new ArrayList<>(paid.values())) {
                if (purchase.purchaseId != null && purchase.purchaseId.equals(id)) consumed.add(paid.remove(purchase.itemId));
            }
        }
        listener.onConsumePurchasedItems(consumed.isEmpty() ? unavailable() : new ErrorVo(HelperDefine.IAP_ERROR_NONE, ""), consumed);
    }
}
