/*
 * Adapts the shared billing interface to the Samsung IAP helper. init must run first, because it
 * is the only place the helper is set and every store call goes through it. Store answers arrive
 * through the four listener callbacks. Paid purchases and owned items are sent for a server check
 * by checkReceipt, and the server's answer returns through requestSuccess or requestFail. Those
 * post results to the delegates on the main thread and consume the purchase once it succeeds.
 * pendingItem carries the purchase between these steps.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.util.Pair;

import optional.Optional;

import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.HelperUtil;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class SamsungBilling extends MRGSBilling
        implements OnGetProductsDetailsListener, OnPaymentListener,
        OnGetOwnedListListener, OnConsumePurchasedItemsListener{
    public static SamsungBilling instance;
    public Optional<MRGSBillingDelegate> delegate = (Optional) Optional.EMPTY;
    public Optional<MRGSBillingDelegateEx> delegateEx = (Optional) Optional.EMPTY;
    public IapHelper helper;
    /**
     * Filled by onGetProducts and by checkReceipt for SKUs it has not seen. A TreeMap with natural
     * ordering throws NullPointerException on a null key, and requestFail catches that case.
     */
    public Map<String, MRGSPurchaseItem> productInfos = new TreeMap<>();
    /**
     * Set when a payment starts and on every checkReceipt. It is read for the SKU on payment
     * failure, and for the transaction id and consume data on success. It is cleared after a
     * consume or a failed payment.
     */
    public Optional<MRGSPurchaseItem> pendingItem = (Optional) Optional.EMPTY;

    @Override
    public void buyItem(String sku) {
        MRGSPurchaseItem purchase = productInfos.get(sku);
        if (purchase == null) {
            requestFail(3, "[MRGS] Ошибка при покупке, purchase null", "", null);
            return;
        }
        // The cached product item is changed in place, so the type "cons" and the null payload
        // stay on it for later calls.
        purchase.sku = sku;
        purchase.type = "cons";
        purchase.developerPayload = null;
        buyItem(purchase);
    }
    @Override
    public void buyItem(String sku, String type) {
        MRGSPurchaseItem purchase = productInfos.get(sku);
        if (purchase == null) {
            requestFail(3, "[MRGS] Ошибка при покупке, purchase null", "", null);
        }
        else {

            purchase.sku = sku;
            purchase.type = type;
            purchase.developerPayload = null;
            buyItem(purchase);
        }
    }
    @Override
    public void buyItem(String sku, String type, String developerPayload) {
        MRGSPurchaseItem purchase = productInfos.get(sku);
        // A SKU with no loaded product fails with error 3 before anything is changed, and the
        // empty SKU makes requestFail report a blank item.
        if (purchase == null) {
            requestFail(3, "[MRGS] Ошибка при покупке, purchase null", "", null);
            return;
        }

        purchase.sku = sku;
        purchase.type = type;
        purchase.developerPayload = developerPayload;
        buyItem(purchase);
    }

    @Override
    public void requestFail(final int mrgsErrorID, final String localizedDescription, final String sku, final MRGSMap tags) {
        // All delegate work happens on the main thread, and the lookup and pending-set changes run
        // there as well.
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                MRGSPurchaseItem purchase;
                PayLog.addAndLog("MRGSSamsungBilling", "request fail for item: " + sku);
                // An empty SKU finds no product and clears every pending receipt SKU. A null SKU
                // makes the TreeMap throw, which is handled the same way.
                try {
                    purchase = getProductInfo(sku);
                    if (purchase != null) {
                        pendingReceiptSkus.remove(purchase.getSku());
                    } else {
                        purchase = new MRGSPurchaseItem();
                        pendingReceiptSkus.clear();
                    }
                } catch (NullPointerException e) {
                    purchase = new MRGSPurchaseItem();
                    pendingReceiptSkus.clear();
                }
                PayLog.getInstance().sendReport(localizedDescription);
                if (delegateEx.hasFirstValue()) {
                    MRGSBillingEntities.MRGSBankPurchaseResult result = new MRGSBillingEntities.MRGSBankPurchaseResult(
                            purchase.getSku(),
                            purchase,
                            MRGSBillingError.newMrgsError(mrgsErrorID, localizedDescription),
                            purchase.getDeveloperPayload()
                    );
                    delegateEx.get().onReceiveFailedPurchase(result);
                }
                if (!delegateEx.hasFirstValue() && delegate.hasFirstValue()) {
                    delegate.get().purchaseFail(SamsungBilling.this, purchase, localizedDescription);
                }

            }
        });
    }

    @Override
    public void requestSuccess(final String ticket, final String sku, final MRGSMap tags) {
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                PayLog.addAndLog("MRGSSamsungBilling", "request success for item: " + sku);
                MRGSPurchaseItem purchase = getProductInfo(sku);
                if (purchase != null) {
                    pendingReceiptSkus.remove(purchase.getSku());
                } else {
                    pendingReceiptSkus.clear();
                }

                if (delegateEx.hasFirstValue()) {
                    MRGSBillingEntities.Transaction transaction = new MRGSBillingEntities.Transaction();
                    // The transaction id comes from pendingItem, which checkReceipt set to the
                    // item that was just checked, or an empty string if none is pending.
                    transaction.transactionId = pendingItem.hasFirstValue() ? pendingItem.get().transactionId : "";

                    MRGSBillingEntities.MRGSBankPurchaseResult result = new MRGSBillingEntities.MRGSBankPurchaseResult(sku, purchase,
                            transaction, purchase.getDeveloperPayload());
                    delegateEx.get().onReceiveSuccessfullPurchase(result);
                }

                if (!delegateEx.hasFirstValue() && delegate.hasFirstValue()) {
                    delegate.get().purchaseComplete(SamsungBilling.this, purchase, ticket);
                }

                PayLog.getInstance().flushBuffer();

                // After the delegates are told, the purchase is consumed using the purchase id
                // saved in rawPurchaseInfo. Clearing pendingItem stops a second consume.
                if (pendingItem.hasFirstValue()) {
                    helper.consumePurchasedItems(pendingItem.get().rawPurchaseInfo, SamsungBilling.this);
                    pendingItem = (Optional) Optional.EMPTY;
                }
            }
        });
    }

    @Override
    public void autoRestoreTransactions(boolean enabled) {
    }

    @Override
    public void changeItem(String currentSKU, String newSKU, String developerPayload) {

    }

    @Override
    public void changeItem(String currentSKU, String newSKU, String type, String developerPayload) {

    }

    @Override
    public void changeItem(MRGSPurchaseItem currentPurchase, MRGSPurchaseItem newPurchase) {

    }

    @Override
    public String getBillingName() {
        return "samsung";
    }

    @Override
    public MRGSPurchaseItem getProductInfo(String sku) {
        return productInfos.get(sku);
    }

    @Override
    public void getProductsInfoFromPurchaseInfo(ArrayList<MRGSPurchaseItem> purchaseInfo) {
        // The given items are ignored, and the helper is asked for details of all products.
        requestProductsDetails();

    }

    @Override
    public void getProductsInfoWithTypes(ArrayList<Pair<String, String>> productsWithTypes) {
        requestProductsDetails();
    }

    public final void requestProductsDetails() {
        MRGSLog.function();
        MRGSIntegrationCheck.getInstance().productsRequested = true;
        MRGSLog.verbose("MRGSSamsungBilling getProductsInfoInternal");
        // An empty item-id string is passed to request details for the whole product list.
        helper.getProductsDetails("", SamsungBilling.this);

    }

    public void init(Context context, String mode) {
        MRGSLog.verbose("MRGSSamsungBilling init with mode: " + mode);
        helper = IapHelper.getInstance(context);
        // Any mode other than "test" selects production, including values ConfigurableBilling
        // never sets.
        if (mode.equals("test")) {
            helper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_TEST);
        } else {
            helper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION);
        }
    }

    @Override
    public boolean isBillingAvailable(Context context) {
        // A return of 0 from the package check is taken as available, and any other value means
        // billing is unavailable.
        return HelperUtil.checkAppsPackage(context) == 0;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void buyItem(final MRGSPurchaseItem purchase) {
        MRGSLog.function();
        // The user check runs before the null check, so a null purchase with no user is reported
        // as error 2.
        if (!MRGSUsers.instance().getCurrentUserId().hasFirstValue()) {
            requestFail(2, "[MRGS] BuyItem: Current user is unknown! Payment is not avalable!", "", null);
            return;
        }
        if (purchase == null) {
            requestFail(3, "[MRGS] Ошибка при покупке, purchase null", "", null);
            return;
        }
        final String developerPayload = purchase.developerPayload;
        // The limit counts bytes of the default charset, so 128 two-byte UTF-8 characters make 256
        // bytes and are rejected.
        if (developerPayload != null && developerPayload.getBytes().length > 255){
            requestFail(1, "[MRGS] BuyItem: developerPayload length exceeded (MAX 255)", purchase.sku, null);
            return;
        }
        // pendingItem and the saved payload are set before the payment starts, so onPayment can
        // find the SKU if it fails.
        pendingItem = Optional.of(purchase);
        saveDeveloperPayload(purchase.sku, developerPayload);
        MRGSIntegrationCheck.getInstance().purchaseRequested = true;
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // A null payload is sent to the store as an empty string.
                helper.startPayment(purchase.sku, developerPayload == null ? "" : developerPayload, false, SamsungBilling.this);
            }
        });
    }

    @Override
    public void buyItem(final MRGSBillingEntities.MRGSBankPurchaseRequest request) {
        MRGSPurchaseItem purchaseItem = getProductInfo(request.getProductIdentifier());
        if (purchaseItem == null) {
            requestFail(3, "[MRGS] Ошибка при покупке, purchase null", "", null);
            return;
        }
        // A request without a payload stores an empty string on the cached item, not null.
        purchaseItem.developerPayload = request.getDeveloperPayload().hasFirstValue() ? request.getDeveloperPayload().get() : "";
        buyItem(purchaseItem);
    }

    @Override
    public void isBillingAvailable(Context context, MRGSBillingAvailableCallback callback) {
        if(callback !=null){
            callback.onAvailable(isBillingAvailable(context));
        }
    }

    @Override
    public void requestProductsInfoWithRequest(MRGSBillingEntities.MRGSBankProductsRequest request) {
        requestProductsDetails();

    }

    @Override
    public void restoreTransaction() {
        MRGSLog.function();
        MRGSIntegrationCheck.getInstance().restoreRequested = true;
        // "all" asks for owned items of every type. The answer arrives in onGetOwnedProducts.
        helper.getOwnedList("all", SamsungBilling.this);
    }

    @Override
    public void setDelegate(MRGSBillingDelegate delegate) {
        this.delegate = Optional.ofNullable(delegate);
    }

    @Override
    public void setDelegateEx(MRGSBillingDelegateEx delegateEx) {
        this.delegateEx = Optional.ofNullable(delegateEx);
    }

    @Override
    public void redeemPromoCode(String code) {
    }

    //MARK: - Samsung IAP listeners
    @Override
    public void onGetProducts(ErrorVo error, ArrayList<ProductVo> products) {
        // Any error code other than IAP_ERROR_NONE reaches the delegates with the Samsung code and
        // message. The legacy delegate gets an empty list.
        if (error.getErrorCode() != HelperDefine.IAP_ERROR_NONE) {
            final MRGSBillingEntities.MRGSBankProductsResponse response = new MRGSBillingEntities.MRGSBankProductsResponse(
                    MRGSBillingError.newMrgsError(error.getErrorCode(), error.getErrorString()));
            ExecutorHelper.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (delegateEx.hasFirstValue()) delegateEx.get().onReceiveProductsError(response);
                    if (!delegateEx.hasFirstValue() && delegate.hasFirstValue()) {
                        delegate.get().loadProductsDidFinished(SamsungBilling.this, new ArrayList<MRGSPurchaseItem>());
                    }
                }
            });
            return;
        }
        // Products are merged into the map, so the delegates receive every product known so far
        // and not only this answer.
        for (ProductVo product : products) {
            MRGSPurchaseItem item = new MRGSPurchaseItem(product.itemId);
            item.title = product.itemName;
            item.description = product.itemDesc;
            item.price = product.itemPriceString;
            item.currency = product.currencyCode;
            productInfos.put(product.itemId, item);
        }
        final ArrayList<MRGSPurchaseItem> items = new ArrayList<>(productInfos.values());
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegateEx.hasFirstValue()) {
                    delegateEx.get().onReceiveProductsResponce(new MRGSBillingEntities.MRGSBankProductsResponse(items, new ArrayList<String>()));
                }
                if (!delegateEx.hasFirstValue() && delegate.hasFirstValue()) {
                    delegate.get().loadProductsDidFinished(SamsungBilling.this, items);
                }
            }
        });
    }

    @Override
    public void onPayment(ErrorVo error, PurchaseVo purchase) {
        // A null purchase with no error code is also treated as a failure. A cancelled payment
        // gives error 4, and any other failure gives 1.
        if (error.getErrorCode() != HelperDefine.IAP_ERROR_NONE || purchase == null) {
            String sku = pendingItem.hasFirstValue() ? pendingItem.get().sku : "";
            pendingItem = (Optional) Optional.EMPTY;
            requestFail(error.getErrorCode() == HelperDefine.IAP_PAYMENT_IS_CANCELED ? 4 : 1, error.getErrorString(), sku, null);
            return;
        }
        checkReceipt(purchase);
    }

    @Override
    public void onGetOwnedProducts(ErrorVo error, ArrayList<PurchaseVo> owned) {
        // The owned items are checked only when the call succeeded, but completion is posted to
        // the extended delegate in either case.
        if (error.getErrorCode() == HelperDefine.IAP_ERROR_NONE) {
            for (PurchaseVo purchase : owned) {
                // Each checkReceipt replaces pendingItem, so after this loop it holds the last
                // owned purchase.
                checkReceipt(purchase);
            }
        }
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegateEx.hasFirstValue()) delegateEx.get().onTransactionsRestoreCompleted();
            }
        });
    }

    @Override
    public void onConsumePurchasedItems(ErrorVo error, ArrayList<PurchaseVo> consumed) {
        MRGSLog.verbose("MRGSSamsungBilling consumed: " + error.getErrorCode());
    }

    /** Sends a paid purchase to the server; requestSuccess or requestFail follows its answer. */
    public final void checkReceipt(PurchaseVo purchase) {
        // An unknown SKU gets a new item that is stored in productInfos, so the later
        // getProductInfo in requestSuccess finds it.
        MRGSPurchaseItem item = getProductInfo(purchase.itemId);
        if (item == null) productInfos.put(purchase.itemId, item = new MRGSPurchaseItem(purchase.itemId));
        item.transactionId = purchase.paymentId;
        // The purchase id is kept here because requestSuccess uses it to consume the item.
        item.rawPurchaseInfo = purchase.purchaseId;
        pendingItem = Optional.of(item);
        pendingReceiptSkus.add(purchase.itemId);
        RequestParams.ReceiptCheckRequest request = new RequestParams.ReceiptCheckRequest(false, false)
                .setBilling("samsung").setProductIdentifier(purchase.itemId)
                .setTransactionId(purchase.paymentId).setTransactionReceipt(purchase.jsonString)
                .setUserId(getUserProductKey(purchase.itemId).orElse(""));
        request.queryParams.put("sq", purchase.itemId);
        if (item.price != null) request.setPrice(item.price);
        MRGSTransferManager.send(request.toMap());
    }
}
