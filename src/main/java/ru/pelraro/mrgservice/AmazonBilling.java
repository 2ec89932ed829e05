/*
 * Connects the shared billing interface to the Amazon Appstore purchasing service, which answers
 * every request through the PurchasingListener callbacks registered in the constructor. Product
 * requests are answered from the products map when it is fresh enough, and otherwise go to the
 * store. Purchases go through startPurchase, and restores page through purchase updates. Each
 * successful receipt is kept in shared preferences and sent to the server with checkReceipt. The
 * server's answer comes back through requestSuccess or requestFail, which fulfil or drop the
 * stored receipt and post the result to the delegates on the main thread.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import androidx.appcompat.widget.l_2;
import net.Pair2;
import optional.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class AmazonBilling extends MRGSBilling implements PurchasingListener {

    /**
     * Also serves as the lifetime of the cached product list in requestProducts, which is 300000
     * ms.
     */
    public static final long RESTORE_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(5);
    public static final String TAG = AmazonBilling.class.getSimpleName();
    public static AmazonBilling instance;

    public boolean autoRestore;
    public Optional<MRGSBillingDelegateEx> delegateEx = (Optional) Optional.EMPTY;
    public Optional<MRGSBillingDelegate> delegate = (Optional) Optional.EMPTY;

    /**
     * Filled only by onProductDataResponse and keyed by SKU. startPurchase rejects SKUs missing
     * here, restoreTransaction does nothing while it is empty, and purchase updates skip receipts
     * for SKUs that are not in it.
     */
    public final Map<String, MRGSPurchaseItem> products = new ConcurrentHashMap<>();
    /**
     * Cleared when a restore starts and filled with one receipt per owned SKU during the restore.
     * checkRestoreDone reports completion only while it is empty.
     */
    public final Map<String, Object> ownedSkus = new ConcurrentHashMap<>();

    /**
     * Ties each Amazon purchase RequestId to the item being bought, so onPurchaseResponse can name
     * the item in errors. Entries are removed when the response arrives.
     */
    public Map<RequestId, MRGSPurchaseItem> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Holds the result built by the latest checkReceipt. requestSuccess posts it as the success
     * result, so a later receipt check replaces the earlier one.
     */
    public Optional<MRGSBillingEntities.MRGSBankPurchaseResult> pendingResult = (Optional) Optional.EMPTY;

    /**
     * Stops a second restore from starting while purchase updates are still being paged. It is set
     * in restoreTransaction and reset only in checkRestoreDone.
     */
    public volatile boolean restoreRunning;

    /** When the store last answered a products request; the cached products serve for 5 minutes. */
    public volatile long productsLoadedAt;

    /**
     * In requestSuccess, the transaction id and current user id of each non-consumable purchase
     * are passed to cache.h.
     */
    public final l_2 cache = new l_2(8);

    /**
     * Registration routes all store answers to the callbacks below, so no request should be made
     * before construction.
     */
    public AmazonBilling(Context context) {
        PurchasingService.registerListener(context, this);
    }

    @Override
    public void setDelegate(MRGSBillingDelegate delegate) {
        MRGSLog.function();
        this.delegate = Optional.ofNullable(delegate);
    }

    @Override
    public void setDelegateEx(MRGSBillingDelegateEx delegateEx) {
        MRGSLog.function();
        this.delegateEx = Optional.ofNullable(delegateEx);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void autoRestoreTransactions(boolean enabled) {
        MRGSLog.verbose(TAG + " autoRestoreTransactions is " + (enabled ? "enabled" : "disabled"));
        autoRestore = enabled;
    }

    @Override
    public void redeemPromoCode(String code) {
        // not supported in Amazon
    }

    /**
     * Availability only means the Amazon IAP classes are on the classpath. It does not check
     * whether a store or a user is present.
     */
    @Override
    public boolean isBillingAvailable(Context context) {
        try {
            Class.forName("com.amazon.device.iap.PurchasingService");
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    @Override
    public void isBillingAvailable(Context context, MRGSBillingAvailableCallback callback) {
        if (callback != null) {
            callback.onAvailable(isBillingAvailable(context));
        }
    }

    @Override
    public void requestProductsInfoWithRequest(MRGSBillingEntities.MRGSBankProductsRequest request) {
        MRGSLog.function();
        // An empty request fails at once with error 3 and is delivered through
        // notifyProductsError, without calling the store.
        if ((request == null) || request.isEmpty()) {
            MRGSError error = MRGSBillingError.newMrgsError(3, "productsRequest with empty products");
            notifyProductsError(new MRGSBillingEntities.MRGSBankProductsResponse(error));
            return;
        }

        // Only the SKU half of each pair is kept, and the set merges duplicate SKUs before the
        // store request.
        Set<String> skuSet = new HashSet<>();
        for (Pair2<String, String> item : request.getItems()) {
            skuSet.add(item.first);
        }
        requestProducts(skuSet);
    }

    @Override
    public void buyItem(String sku) {
        MRGSLog.function();
        MRGSLog.function();
        buyItem(sku, null, "");
    }

    @Override
    public void buyItem(String sku, String type) {
        MRGSLog.function();
        buyItem(sku, type, "");
    }

    @Override
    public void buyItem(MRGSPurchaseItem purchase) {
        MRGSLog.function();
        if (purchase == null) {
            // A null item is passed on as a null SKU, so it ends in the "Sku can not be null"
            // error below.
            buyItem(null, null, "");
        } else {
            buyItem(purchase.getSku(), null, purchase.getDeveloperPayload());
        }
    }

    @Override
    public void buyItem(String sku, String type, String developerPayload) {
        MRGSLog.function();
        if (sku == null) {
            MRGSError error = MRGSBillingError.newMrgsError(3, "Sku can not be null");
            notifyPurchaseError(error, null);
            return;
        }

        MRGSBillingEntities.MRGSBankPurchaseRequest request = new MRGSBillingEntities.MRGSBankPurchaseRequest(sku, developerPayload);
        startPurchase(request);
    }

    @Override
    public void buyItem(MRGSBillingEntities.MRGSBankPurchaseRequest request) {
        if (request == null) {
            MRGSError error = MRGSBillingError.newMrgsError(3, "MRGSBankPurchaseRequest can not be null");
            notifyPurchaseError(error, null);
            return;
        }
        startPurchase(request);
    }

    @Override
    public void restoreTransaction() {
        MRGSLog.function();
        // The flag is raised before the checks below, so it records the request even when no
        // restore starts.
        MRGSIntegrationCheck.getInstance().restoreRequested = true;
        // Restore needs loaded products because onPurchaseUpdatesResponse ignores receipts for
        // SKUs that are not in the products map.
        if (products.isEmpty()) {
            MRGSLog.verbose("restoreTransaction called but products list is empty");
            return;
        }
        if (restoreRunning) {
            MRGSLog.verbose("restoreTransaction is already running");
            return;
        }

        restoreRunning = true;
        ownedSkus.clear();
        // Passing true asks Amazon for the full purchase history rather than only changes since
        // the last call. Later pages use false.
        PurchasingService.getPurchaseUpdates(true);
    }

    @Override
    public void changeItem(String fromSKU, String toSKU, String developerPayload) {
    }

    @Override
    public void changeItem(String fromSKU, String toSKU, String type, String developerPayload) {
    }

    @Override
    public void changeItem(MRGSPurchaseItem fromItem, MRGSPurchaseItem toItem) {
    }

    @Override
    public String getBillingName() {
        return "amazon";
    }

    @Override
    public MRGSPurchaseItem getProductInfo(String sku) {
        // Null, empty and unknown SKUs all give null.
        if (sku != null && sku.length() != 0 && products.containsKey(sku)) {
            return products.get(sku);
        }

        return null;
    }

    @Override
    public void getProductsInfoFromPurchaseInfo(ArrayList<MRGSPurchaseItem> purchaseInfo) {
        MRGSLog.function();
        if (purchaseInfo == null || purchaseInfo.isEmpty()) {
            MRGSError error = MRGSBillingError.newMrgsError(3, "getProductsInfoFromPurchaseInfo with empty products");
            notifyProductsError(new MRGSBillingEntities.MRGSBankProductsResponse(error));
            return;
        }

        Set<String> skuSet = new HashSet<>();
        for (MRGSPurchaseItem item : purchaseInfo) {
            // Only SKUs are taken from the items, and any type they carry is ignored here.
            skuSet.add(item.getSku());
        }
        requestProducts(skuSet);
    }

    @Override
    public void getProductsInfoWithTypes(ArrayList<Pair<String, String>> productsWithTypes) {
        MRGSLog.function();
        if (productsWithTypes == null || productsWithTypes.isEmpty()) {
            MRGSError error = MRGSBillingError.newMrgsError(3, "getProductsInfoWithTypes with empty products");
            notifyProductsError(new MRGSBillingEntities.MRGSBankProductsResponse(error));
            return;
        }

        Set<String> skuSet = new HashSet<>();
        for (Pair<String, String> pair : productsWithTypes) {
            skuSet.add(pair.first);
        }
        requestProducts(skuSet);
    }

    @Override
    public void requestFail(final int mrgsErrorID, final String localizedDescription, final String sku, final MRGSMap tags) {
        PayLog.addAndLog("AmazonBilling ", "request fail for item: " + sku);
        String transactionId = null;
        Object key;
        // The transaction id is read from tags under POST, then transactionId. It stays null when
        // tags or the entry is missing.
        if (tags != null) {
            key = tags.getFromPath("POST", "transactionId");
        } else {
            key = null;
        }
        if (key != null) {
            transactionId = key.toString();
        }

        // A "[SrvAns]" description with a known transaction drops only that transaction's stored
        // receipt and pending entry. Any other failure clears every pending receipt SKU.
        if (localizedDescription.startsWith("[SrvAns]") && transactionId != null) {
            SharedPreferences sharedPreferences = MRGService.getSharedPreferences("amazon.receipt.preferences");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(transactionId);
            editor.apply();
            pendingReceiptSkus.remove(transactionId);
        } else {
            pendingReceiptSkus.clear();
        }

        PayLog.getInstance().sendReport(localizedDescription);
        // The cached product item receives the transaction id before it is reported, so the
        // failure result carries it.
        MRGSPurchaseItem purchase = getProductInfo(sku);
        if (purchase != null) {
            purchase.transactionId = transactionId;
        }

        notifyPurchaseError(MRGSBillingError.newMrgsError(mrgsErrorID, localizedDescription), purchase);
    }

    @Override
    public void requestSuccess(final String ticket, final String sku, final MRGSMap tags) {
        PayLog.addAndLog("AmazonBilling ", "request success for item: " + sku);
        PayLog.getInstance().flushBuffer();

        String transactionId = null;
        Object key = tags.getFromPath("POST", "transactionId");
        if (key != null) {
            transactionId = key.toString();
        }

        // With a transaction id, Amazon is told the purchase is fulfilled, and then the stored
        // receipt and its pending entry are removed.
        if (transactionId != null) {
            PurchasingService.notifyFulfillment(transactionId, FulfillmentResult.FULFILLED);
            SharedPreferences sharedPreferences = MRGService.getSharedPreferences("amazon.receipt.preferences");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(transactionId);
            editor.apply();
            pendingReceiptSkus.remove(transactionId);

            MRGSPurchaseItem purchase = getProductInfo(sku);
            // Consumables are not passed to cache.h. For other types the user id falls back to an
            // empty string when no user is known.
            if (purchase != null && !purchase.getType().equals("cons")) {
                Optional userId = MRGSUsers.instance().getCurrentUserId();
                cache.h(transactionId, (String) (userId.hasFirstValue() ? userId.get() : ""));
            }

            // The success result is the one saved by the latest checkReceipt. Nothing is posted if
            // no receipt was checked.
            if (pendingResult.hasFirstValue()) {
                final MRGSBillingEntities.MRGSBankPurchaseResult result = pendingResult.get();
                ExecutorHelper.postToMainThread(new PurchaseSuccessTask(this, result));
            }
        } else {
            // A success answer without a transaction id is reported as error 3, "Unknown
            // receiptId", and all pending receipt SKUs are cleared.
            pendingReceiptSkus.clear();
            notifyPurchaseError(MRGSBillingError.newMrgsError(3, "Unknown receiptId"), getProductInfo(sku));
        }
    }

    public final void notifyProductsError(final MRGSBillingEntities.MRGSBankProductsResponse response) {
        // Delegates are read when the task runs on the main thread, not when it is posted.
        ExecutorHelper.postToMainThread(new Runnable() {

            @Override
            public void run() {
                if (delegateEx.hasFirstValue()) {
                    delegateEx.get().onReceiveProductsError(response);
                }

                // The legacy delegate gets an empty product list as its only sign of failure, and
                // only when no extended delegate is set.
                if (!delegateEx.hasFirstValue() && delegate.hasFirstValue()) {
                    ArrayList<MRGSPurchaseItem> purchaseItems = new ArrayList<>();
                    delegate.get().loadProductsDidFinished(AmazonBilling.this, purchaseItems);
                }
            }
        });
    }

    public final void notifyPurchaseError(MRGSError error, MRGSPurchaseItem purchase) {
        MRGSLog.function(true);
        PayLog.logPurchaseItem("requestFail", "Answer from server " + error.getErrorText(), purchase);
        String sku = (purchase != null ? purchase.getSku() : "");
        // The developer payload saved for the SKU at purchase start is put into the failure
        // result, or an empty string if none was saved.
        Optional<String> payload = getSavedDeveloperPayload(purchase != null ? purchase.getSku() : null);
        MRGSBillingEntities.MRGSBankPurchaseResult result = new MRGSBillingEntities.MRGSBankPurchaseResult(sku, purchase, error,
                payload.hasFirstValue() ? payload.get() : "");

        ExecutorHelper.postToMainThread(new PurchaseFailTask(this, result));
    }

    public final void requestProducts(Set<String> skuSet) {
        MRGSIntegrationCheck.getInstance().productsRequested = true;
        boolean sendRequest = true;
        // The cache is used only if products are loaded, fewer than 5 minutes have passed since
        // the last store answer, and every requested SKU is present. For example, loaded at T, a
        // request for {a, b} at T+2 min with both cached posts a response, while {a, c} with c
        // missing goes to the store.
        if (!products.isEmpty() && System.currentTimeMillis() <= productsLoadedAt + RESTORE_TIMEOUT_MS) {
            sendRequest = false;
            for (String sku : skuSet) {
                if (!products.containsKey(sku)) {
                    sendRequest = true;
                    break;
                }
            }
        }

        if (sendRequest) {
            PurchasingService.getProductData(skuSet);
        } else {
            // A cached answer returns all known products, not only the requested SKUs, and lists
            // no unavailable SKUs.
            ArrayList<MRGSPurchaseItem> items = new ArrayList<>(products.values());
            MRGSBillingEntities.MRGSBankProductsResponse response = new MRGSBillingEntities.MRGSBankProductsResponse(items, Collections.emptyList());
            ExecutorHelper.postToMainThread(new ProductsResponseTask(this, response));
        }
    }

    public final void startPurchase(MRGSBillingEntities.MRGSBankPurchaseRequest request) {
        MRGSLog.function();
        MRGSIntegrationCheck.getInstance().purchaseRequested = true;
        Activity mainActivity = MRGService.instance().getCurrentActivity();
        MRGSPurchaseItem item = getProductInfo(request.productIdentifier);
        // The checks run in this order: unknown SKU, missing activity, unknown user, then payload
        // size. The first failure is reported and the purchase stops.
        if (item == null) {
            notifyPurchaseError(MRGSBillingError.newMrgsError(3, "Invalid SKU: " + request.productIdentifier), new MRGSPurchaseItem(request.productIdentifier));
            return;
        }
        if (mainActivity == null) {
            notifyPurchaseError(MRGSBillingError.newMrgsError(1, "[MRGS] BuyItem: activity is null"), item);
            return;
        }

        if (!MRGSUsers.instance().getCurrentUserId().hasFirstValue()) {
            notifyPurchaseError(MRGSBillingError.userUnknownError(), item);
            return;
        }

        String payload = request.getDeveloperPayload().orElse(null);
        // The limit counts bytes, not characters. Under Android's UTF-8 default, 100 Cyrillic
        // letters take 200 bytes and pass, while 130 take 260 bytes and fail.
        if (payload != null && payload.getBytes().length > 255) {
            notifyPurchaseError(MRGSBillingError.newMrgsError(1, "[MRGS] BuyItem: developerPayload length exceeded (MAX 255)"), item);
            return;
        }

        // The payload is saved before the store call so notifyPurchaseError and checkReceipt can
        // add it to results later.
        saveDeveloperPayload(request.getProductIdentifier(), payload);
        MRGSMetrics.addMetric(-2, 1, 2, 2);
        RequestId requestId = PurchasingService.purchase(item.getSku());
        // The purchase answer arrives in onPurchaseResponse and is matched back to this item
        // through the request id.
        pendingRequests.put(requestId, item);
    }

    public static void checkRestoreDone(AmazonBilling owner) {
        // Completion is posted only while a restore is running and ownedSkus is empty. Clearing
        // the flag first keeps the completion from being posted twice.
        if (owner.restoreRunning && owner.ownedSkus.isEmpty()) {
            owner.restoreRunning = false;
            ExecutorHelper.postToMainThread(new RestoreCompletedTask(owner));
        }
    }

    //MARK: - PurchasingListener
    @Override
    public void onUserDataResponse(UserDataResponse response) {
        MRGSLog.verbose(TAG + " onUserDataResponse " + response.getRequestStatus());
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        // Any status other than SUCCESSFUL becomes error 3, with the status in the text.
        if (response.getRequestStatus() != ProductDataResponse.RequestStatus.SUCCESSFUL) {
            notifyProductsError(new MRGSBillingEntities.MRGSBankProductsResponse(
                    MRGSBillingError.newMrgsError(3, "Amazon products request: " + response.getRequestStatus())));
            return;
        }
        // New products are merged into the map without clearing it, so SKUs loaded by earlier
        // requests remain and are returned too.
        for (Product product : response.getProductData().values()) {
            MRGSPurchaseItem item = new MRGSPurchaseItem(product.getSku());
            // The Amazon type maps to "cons" for consumable, "subs" for subscription, and
            // "noncons" for anything else. requestSuccess checks for "cons".
            item.type = product.getProductType() == ProductType.CONSUMABLE ? "cons" : product.getProductType() == ProductType.SUBSCRIPTION ? "subs" : "noncons";
            item.price = product.getPrice();
            item.title = product.getTitle();
            item.description = product.getDescription();
            products.put(product.getSku(), item);
        }
        // The timestamp is taken after the map is updated and starts the 5-minute cache window
        // used by requestProducts.
        productsLoadedAt = System.currentTimeMillis();
        ArrayList<MRGSPurchaseItem> items = new ArrayList<>(products.values());
        ExecutorHelper.postToMainThread(new ProductsResponseTask(this,
                new MRGSBillingEntities.MRGSBankProductsResponse(items, new ArrayList<>(response.getUnavailableSkus()))));
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        // The entry is removed before the status is checked, so it is cleared on every outcome. It
        // is null when the request id is unknown.
        MRGSPurchaseItem item = pendingRequests.remove(response.getRequestId());
        switch (response.getRequestStatus()) {
            case SUCCESSFUL:
                checkReceipt(response.getReceipt(), response.getUserData());
                break;
            case ALREADY_PURCHASED:
                // An already purchased item is reported with error code 7, an invalid SKU with 3,
                // and any other failure with 1.
                notifyPurchaseError(MRGSBillingError.newMrgsError(7, "Item already purchased"), item);
                break;
            case INVALID_SKU:
                notifyPurchaseError(MRGSBillingError.newMrgsError(3, "Invalid SKU"), item);
                break;
            default:
                notifyPurchaseError(MRGSBillingError.newMrgsError(1, "Amazon purchase " + response.getRequestStatus()), item);
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
            for (Receipt receipt : response.getReceipts()) {
                // Cancelled receipts and SKUs that are not loaded are skipped. Each remaining
                // receipt is recorded as owned and sent for a server check.
                if (!receipt.isCanceled() && products.containsKey(receipt.getSku())) {
                    ownedSkus.put(receipt.getSku(), receipt);
                    checkReceipt(receipt, response.getUserData());
                }
            }
            // More pages are requested with reset set to false, and the return delays
            // checkRestoreDone until the last page. A failed status goes straight to
            // checkRestoreDone.
            if (response.hasMore()) {
                PurchasingService.getPurchaseUpdates(false);
                return;
            }
        }
        checkRestoreDone(this);
    }

    /** Keeps the receipt until the server has checked it, then sends it to the server. */
    public final void checkReceipt(Receipt receipt, UserData userData) {
        // Receipts for SKUs that are not loaded still get a bare item, so the result and the
        // server request always have an item.
        MRGSPurchaseItem item = getProductInfo(receipt.getSku());
        if (item == null) item = new MRGSPurchaseItem(receipt.getSku());
        MRGSBillingEntities.Transaction transaction = new MRGSBillingEntities.Transaction();
        transaction.transactionId = receipt.getReceiptId();
        Optional<String> payload = getSavedDeveloperPayload(receipt.getSku());
        pendingResult = Optional.of(new MRGSBillingEntities.MRGSBankPurchaseResult(receipt.getSku(), item, transaction, payload.orElse("")));
        // The receipt JSON is stored under its receipt id until requestSuccess or a "[SrvAns]"
        // requestFail removes it.
        MRGService.getSharedPreferences("amazon.receipt.preferences").edit()
                .putString(receipt.getReceiptId(), receipt.toJSON().toString()).apply();
        pendingReceiptSkus.add(receipt.getSku());
        RequestParams.ReceiptCheckRequest request = new RequestParams.ReceiptCheckRequest(false, false)
                .setBilling("amazon").setProductIdentifier(receipt.getSku())
                .setTransactionId(receipt.getReceiptId())
                .setTransactionReceipt(MRGSJson.stringWithMap(new MRGSMap()
                        .addObject("receiptId", receipt.getReceiptId())
                        .addObject("userId", userData != null ? userData.getUserId() : "")))
                .setUserId(getUserProductKey(receipt.getSku()).orElse(""));
        request.queryParams.put("sq", receipt.getSku());
        // The price is sent only when the product data supplied it.
        if (item.price != null) request.setPrice(item.price);
        MRGSTransferManager.send(request.toMap());
    }
}
