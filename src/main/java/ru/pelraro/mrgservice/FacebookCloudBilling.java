/*
 * Adapts MRGSBilling to the Facebook cloud gaming InAppPurchaseLibrary. Product requests,
 * purchases and restores all pass through the callback form of isBillingAvailable, which queues
 * callbacks and starts a single onReady initialization whose result is handed to the callbacks
 * queued by then. Purchases are checked against productsBySku, the current activity, the current
 * user and the payload size before a JSON request is sent. Purchase failures reported by this
 * class go through dispatchPurchaseResult, which posts a PurchaseFailedNotifier to the main
 * thread; product errors go through notifyProductsResult, and both prefer delegateEx over
 * delegate.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.facebook.FacebookRequestError;
import com.facebook.GraphResponse;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.facebook.gamingservices.cloudgaming.InAppPurchaseLibrary;

import androidx.appcompat.widget.l_2;
import app.purchase2.CatalogRequest;
import app.purchase2.PurchaseItem;
import app.purchase2.PurchaseQuery;
import optional.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookCloudBilling extends MRGSBilling {
    public static volatile FacebookCloudBilling instance;

    public final Context context;
    /**
     * Callbacks waiting for the onReady result; every access synchronizes on the list itself.
     */
    public final List<MRGSBillingAvailableCallback> availableCallbacks;

    /**
     * True while a restore is in progress; restoreTransaction sets it before its availability
     * check so overlapping calls return early, and PurchaseFailedNotifier clears it once
     * pendingPurchases drains.
     */
    public volatile boolean restoreRunning;
    /**
     * Catalog keyed by SKU; findProduct looks items up here, and restoreTransaction does nothing
     * while it is empty.
     */
    public final Map<String, PurchaseItem> productsBySku;
    /**
     * Cleared when a restore starts; during a restore PurchaseFailedNotifier removes one entry per
     * reported failure and ends the restore when the queue is empty.
     */
    public final ConcurrentLinkedQueue<Object> pendingPurchases;
    /**
     * Makes only the first callback-form isBillingAvailable call start onReady.
     */
    public volatile boolean billingInitialized = false;

    public static volatile MRGSBilling sharedInstance;

    public Optional<MRGSBillingDelegate> delegate = (Optional) Optional.EMPTY;
    public Optional<MRGSBillingDelegateEx> delegateEx = (Optional) Optional.EMPTY;
    /**
     * The request most recently passed to startPurchase, kept so requestFail can recover a product
     * id when none is given.
     */
    public Optional<MRGSBillingEntities.MRGSBankPurchaseRequest> currentPurchase = (Optional) Optional.EMPTY;

    public FacebookCloudBilling(Context context) {
        productsBySku = new ConcurrentHashMap<>();
        pendingPurchases = new ConcurrentLinkedQueue<>();
        new l_2(8);
        availableCallbacks = new ArrayList<>();
        this.context = context;
    }

    @Override
    public String getBillingName() {
        return "facebook-cloud";
    }

    @Override
    public void onResume() {
        MRGSLog.function();
    }

    @Override
    public void onPause() {
        MRGSLog.function();
    }

    @Override
    public void autoRestoreTransactions(boolean autoRestore) {
        MRGSLog.verbose("o" + " autoRestoreTransactions is " +
                (autoRestore ? "enabled" : "disabled"));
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


    /**
     * Null or empty input never reaches a request; it is reported as error 3 through
     * notifyProductsResult. Otherwise each item becomes a (sku, type) pair in list order.
     */
    @Override
    public void getProductsInfoFromPurchaseInfo(ArrayList<MRGSPurchaseItem> productsWithTypes) {
        MRGSLog.function();
        if (productsWithTypes != null && !productsWithTypes.isEmpty()) {
            ArrayList<Pair<String, String>> pairs = new ArrayList<>(productsWithTypes.size());

            for (MRGSPurchaseItem product : productsWithTypes) {
                pairs.add(new Pair<>(product.getSku(), product.getType()));
            }

            getProductsInfoWithTypes(pairs);
            return;
        }

        MRGSError error = MRGSBillingError.newMrgsError(3,
                "getProductsInfoFromPurchaseInfo with empty products");
        notifyProductsResult(new MRGSBillingEntities.MRGSBankProductsResponse(error));
    }

    /**
     * The list must be non-null, since it is iterated directly; an empty list yields an empty
     * request, which requestProductsInfoWithRequest rejects with error 3.
     */
    @Override
    public void getProductsInfoWithTypes(ArrayList<Pair<String, String>> productsWithTypes) {
        MRGSLog.function();
        MRGSBillingEntities.MRGSBankProductsRequest productsRequest = new MRGSBillingEntities.MRGSBankProductsRequest();

        for (Pair<String, String> product : productsWithTypes) {
            productsRequest.add(product.first, product.second);
        }

        requestProductsInfoWithRequest(productsRequest);
    }

    @Override
    public void requestProductsInfoWithRequest(final MRGSBillingEntities.MRGSBankProductsRequest productsRequest) {
        MRGSLog.function();
        // productsRequested is set even when the request is rejected just below.
        MRGSIntegrationCheck.getInstance().productsRequested = true;
        if (productsRequest.isEmpty()) {
            MRGSError error = MRGSBillingError.newMrgsError(3,
                    "productsRequest with empty products");
            notifyProductsResult(new MRGSBillingEntities.MRGSBankProductsResponse(error));
            return;
        }

        // The catalog fetch starts only after onReady reports success; a failed initialization
        // becomes error 1 through notifyProductsResult.
        isBillingAvailable(context, new MRGSBillingAvailableCallback() {
            @Override
            public void onAvailable(boolean available) {
                if (!available) {
                    MRGSError error = MRGSBillingError.newMrgsError(1,
                            "requestProductsInfoWithRequest failed, case service unavailable");
                    notifyProductsResult(new MRGSBillingEntities.MRGSBankProductsResponse(error));
                    return;
                }

                new CatalogRequest(context, productsRequest).requestCatalog();
            }
        });
    }

    @Override
    public void redeemPromoCode(String promoCode) {

    }

    @Override
    public void buyItem(String productInfo) {
        MRGSLog.function();
        MRGSLog.function();
        buyItem(productInfo, null, "");
    }

    @Override
    public void buyItem(String productInfo, String developerPayload) {
        MRGSLog.function();
        buyItem(productInfo, developerPayload, "");
    }

    /**
     * A null item is forwarded with a null SKU so the four-argument overload reports error 3;
     * otherwise the item's developer payload goes in as the third (info) argument.
     */
    @Override
    public void buyItem(MRGSPurchaseItem mrgsPurchaseItem) {
        MRGSLog.function();
        if(mrgsPurchaseItem == null){
            buyItem(null, null, "");
            return;
        }

        buyItem(mrgsPurchaseItem.getSku(), null, mrgsPurchaseItem.getDeveloperPayload());
    }

    @Override
    public void buyItem(String productInfo, String developerPayload, String info) {
        MRGSLog.function();
        // A null SKU fails with error 3 and no item, before any request object is built.
        if (productInfo == null) {
            MRGSError error = MRGSBillingError.newMrgsError(3, "Sku can not be null");
            dispatchPurchaseResult(error, null);
            return;
        }

        startPurchase(new MRGSBillingEntities.MRGSBankPurchaseRequest(productInfo, info));
    }

    @Override
    public void buyItem(MRGSBillingEntities.MRGSBankPurchaseRequest request) {
        // A null request fails with error 3; requests without an old subscription identifier go
        // straight to startPurchase.
        if (request == null) {
            MRGSError error = MRGSBillingError.newMrgsError(3,
                    "MRGSBankPurchaseRequest can not be null");
            dispatchPurchaseResult(error, null);
            return;
        }

        if (request.oldSubscriptionIdentifier.hasFirstValue()) {
            // Subscription change is not supported by this billing; the request is ignored
            String sku = request.oldSubscriptionIdentifier.get();
            Optional payloadOptional = request.developerPayload;
            String developerPayload = (String) (payloadOptional.hasFirstValue()
                    ? payloadOptional.get()
                    : "");
        } else {
            startPurchase(request);
        }
    }

    /**
     * Checks run in a fixed order and the first failure is dispatched: unknown SKU (error 3, item
     * holding only the SKU), no current activity (1), no current user (2), payload over 255 bytes
     * (1). currentPurchase is set before any check, so requestFail can still name the product
     * after a rejected attempt.
     */
    public final void startPurchase(final MRGSBillingEntities.MRGSBankPurchaseRequest request) {
        MRGSLog.function();
        MRGSIntegrationCheck.getInstance().purchaseRequested = true;
        currentPurchase = Optional.of(request);
        Activity activity = MRGService.instance().getCurrentActivity();
        Optional<PurchaseItem> itemOptional = findProduct(request.productIdentifier);

        if(!itemOptional.hasFirstValue()) {
            MRGSError error = MRGSBillingError.newMrgsError(3,
                    "Invalid SKU: " + request.productIdentifier);
            dispatchPurchaseResult(error, new MRGSPurchaseItem(request.productIdentifier));
            return;
        }

        final PurchaseItem item = itemOptional.get();

        if (activity == null) {
            MRGSError error = MRGSBillingError.newMrgsError(1, "[MRGS] BuyItem: activity is null");
            dispatchPurchaseResult(error, item);
            return;
        }

        if (!MRGSUsers.instance().getCurrentUserId().hasFirstValue()) {
            MRGSError error = MRGSBillingError.newMrgsError(2,
                    "[MRGS] BuyItem: current user is unknown! Payment is not available!");
            dispatchPurchaseResult(error, item);
            return;
        }

        final String developerPayload = (String) request.getDeveloperPayload().orElse(null);

        // The limit counts encoded bytes, not characters: with the UTF-8 default charset, 128
        // two-byte Cyrillic letters give 256 bytes and are rejected, while 255 ASCII characters
        // pass.
        if (developerPayload != null && developerPayload.getBytes().length > 255) {
            MRGSError error = MRGSBillingError.newMrgsError(1,
                    "[MRGS] BuyItem: developerPayload length exceeded (MAX 255)");
            dispatchPurchaseResult(error, item);
            return;
        }

        // The payload is saved under the SKU before the asynchronous step; dispatchPurchaseResult
        // later reads a saved payload by the same SKU to fill the result.
        saveDeveloperPayload(request.getProductIdentifier(), developerPayload);
        isBillingAvailable(context, new MRGSBillingAvailableCallback() {
            @Override
            public void onAvailable(boolean available) {
                if (!available) {
                    restoreRunning = false;
                    MRGSError error = MRGSBillingError.newMrgsError(1,
                            "buyItem failed, case service unavailable");
                    dispatchPurchaseResult(error, item);
                    return;
                }
                MRGSMetrics.addMetric(-2, 1, 2, 2);
                // The body holds productID and, only when the request carries one,
                // developerPayload; a JSONException ends the purchase with error 1.
                JSONObject purchase = new JSONObject();
                try {
                    purchase.put("productID", item.getSku());
                    if (request.hasDeveloperPayload()) {
                        purchase.put("developerPayload", request.getDeveloperPayload().get());
                    }
                } catch(JSONException error) {
                    MRGSError mrgsError = MRGSBillingError.newMrgsError(1,
                            "buyItem failed, can't create request: " + error);
                    dispatchPurchaseResult(mrgsError, item);
                    return;
                }
                // Only an error response is handled here, as error 1 carrying the library's
                // message; a response without an error triggers nothing in this callback.
                InAppPurchaseLibrary.purchase(context, purchase, new DaemonRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if(response.getError() != null){
                            FacebookRequestError facebookError = response.getError();
                            MRGSError error = MRGSBillingError.newMrgsError(1,
                                    facebookError.getErrorMessage());
                            dispatchPurchaseResult(error, item);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void changeItem(String oldProductId, String newProductId, String developerPayload) {
    }

    @Override
    public void changeItem(String productInfo, String developerPayload, String oldProductId,
                           String upgradeType) {
    }

    @Override
    public void changeItem(MRGSPurchaseItem oldPurchaseItem, MRGSPurchaseItem newPurchaseItem) {
    }

    /**
     * Returns without any callback when the catalog is empty or a restore is already running. The
     * flag is raised before the asynchronous availability check, so a second call during that wait
     * is dropped.
     */
    @Override
    public void restoreTransaction() {
        MRGSLog.function();
        MRGSIntegrationCheck.getInstance().restoreRequested = true;
        if (productsBySku.isEmpty()) {
            MRGSLog.verbose("restoreTransaction called but products list is empty");
            return;
        }

        if (restoreRunning) {
            MRGSLog.verbose("restoreTransaction is already running");
            return;
        }

        restoreRunning = true;

        isBillingAvailable(context, new MRGSBillingAvailableCallback() {
            @Override
            public void onAvailable(boolean available) {
                if (!available) {
                    // Unavailability ends the restore by clearing the flag; no delegate is
                    // notified.
                    restoreRunning = false;
                    MRGSLog.verbose("restoreTransaction failed, case service unavailable");
                    return;
                }
                // Stale entries are dropped before the query, since PurchaseFailedNotifier ends
                // the restore only when this queue is empty.
                pendingPurchases.clear();
                // PurchaseQuery gets a read-only view of the live map rather than a copy, so later
                // changes to productsBySku stay visible through it.
                PurchaseQuery query = new PurchaseQuery(
                        context, Collections.unmodifiableMap(productsBySku));
                query.requestPurchases();
            }
        });
    }

    /**
     * Only checks by reflection that the library class can be loaded; nothing is initialized.
     */
    @Override
    public boolean isBillingAvailable(Context activity) {
        try {
            Class.forName("com.facebook.gamingservices.cloudgaming.InAppPurchaseLibrary");
        } catch(ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public void isBillingAvailable(Context context, MRGSBillingAvailableCallback callback) {
        MRGSLog.function();

        if (callback == null) {
            return;
        }

        synchronized (availableCallbacks) {
            availableCallbacks.add(callback);
        }

        if (!billingInitialized) {
            billingInitialized = true;
            InAppPurchaseLibrary.onReady(context, null, new DaemonRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    // Availability means the initialization response carried no error.
                    boolean success = response.getError() == null;
                    MRGSLog.debug("In App Purchase initialization finished, success: " + success);
                    List<MRGSBillingAvailableCallback> callbacks;
                    // The list is copied and cleared under the lock, then callbacks run outside it
                    // on the copy, so a callback that calls isBillingAvailable again adds to the
                    // emptied list rather than the one being iterated.
                    synchronized (availableCallbacks) {
                        callbacks = new ArrayList<>(availableCallbacks);
                        availableCallbacks.clear();
                    }
                    for (MRGSBillingAvailableCallback availableCallback : callbacks) {
                        availableCallback.onAvailable(success);
                    }
                }
            });
        }
    }

    @Override // BillingInternalInterface
    public void requestSuccess(String answer, String orderId, MRGSMap extra) {
        MRGSLog.function(true);
        String answerString = "" + "o" + " requestSuccess answer: " + answer;
        MRGSLog.verbose(answerString);
        Optional<PurchaseItem> itemOptional = findProduct(orderId);
        if (!itemOptional.hasFirstValue()) {
            String message = "Unknown sku: " + orderId;
            MRGSError mrgsError = MRGSBillingError.newMrgsError(3, message);
            MRGSPurchaseItem purchaseItem = new MRGSPurchaseItem(orderId);
            pendingReceiptSkus.clear();
            dispatchPurchaseResult(mrgsError, purchaseItem);
            return;
        }

        pendingReceiptSkus.remove(orderId);
        final PurchaseItem item = itemOptional.get();
        MRGSLog.function(true);
        MRGSLog.function();
        ExecutorHelper.execute(new QueryPurchasesRunnable(this, item));
    }

    @Override // BillingInternalInterface
    public void requestFail(int code, String desc, String productId, MRGSMap extra) {
        String realProductId = productId;

        if (realProductId == null) {
            realProductId = currentPurchase.hasFirstValue()
                    ? currentPurchase.get().getProductIdentifier() : null;
        }

        Optional<PurchaseItem> itemOptional = findProduct(realProductId);
        if (itemOptional.hasFirstValue()) {
            pendingReceiptSkus.remove(realProductId);
        } else {
            pendingReceiptSkus.clear();
        }

        MRGSError error = MRGSBillingError.newMrgsError(code, desc);
        PurchaseItem item = itemOptional.hasFirstValue() ? itemOptional.get() : null;
        dispatchPurchaseResult(error, item);
    }

    @Override // BillingInternalInterface
    public MRGSPurchaseItem getProductInfo(String productId) {
        Optional<PurchaseItem> itemOptional = findProduct(productId);
        return itemOptional.hasFirstValue() ? itemOptional.get() : new MRGSPurchaseItem(productId);
    }

    /**
     * Returns EMPTY for a null or unknown SKU; ofNullable covers an entry removed between
     * containsKey and get.
     */
    public final Optional<PurchaseItem> findProduct(String sku) {
        MRGSLog.function();
        if (sku != null && productsBySku.containsKey(sku)) {
            PurchaseItem item = productsBySku.get(sku);
            MRGSLog.debug("getProductInfoInternal item is: " + item);
            return Optional.ofNullable(item);
        }

        MRGSLog.debug("getProductInfoInternal item is: null");
        return (Optional<PurchaseItem>) Optional.EMPTY;
    }

    /**
     * The error must be non-null since its text is logged first. The result carries the SKU, or ""
     * without an item, and the payload saved for that SKU, or "" when none is saved; delegates
     * receive it on the main thread via PurchaseFailedNotifier.
     */
    public final void dispatchPurchaseResult(MRGSError error, MRGSPurchaseItem item) {
        MRGSLog.function(true);
        PayLog.logPurchaseItem("requestFail", "Answer from server " + error.getErrorText(), item);
        PayLog.getInstance().sendReport(error.getErrorText());

        final String productId = item != null ? item.getSku() : "";
        Optional type = getSavedDeveloperPayload(item != null ? item.getSku() : null);

        MRGSBillingEntities.MRGSBankPurchaseResult result = new MRGSBillingEntities.MRGSBankPurchaseResult(
                productId,
                item,
                error,
                (String) (type.hasFirstValue() ? type.get() : "")
        );

        ExecutorHelper.postToMainThread(new PurchaseFailedNotifier(this, result));
    }

    /**
     * On the main thread, delegateEx gets the error response; only when there is no delegateEx
     * does delegate get loadProductsDidFinished with an empty list, and with neither set nothing
     * happens.
     */
    public final void notifyProductsResult(final MRGSBillingEntities.MRGSBankProductsResponse response) {
        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegateEx.hasFirstValue()) {
                    delegateEx.get().onReceiveProductsError(response);
                }
                if (!delegateEx.hasFirstValue() && delegate.hasFirstValue()) {
                    MRGSPurchaseItem[] purchaseItems = new MRGSPurchaseItem[]{};
                    ArrayList<MRGSPurchaseItem> purchaseItemsList = new ArrayList<>(
                            Arrays.asList(purchaseItems)
                    );
                    delegate.get().loadProductsDidFinished(FacebookCloudBilling.this, purchaseItemsList);
                }
            }
        });
    }
}
