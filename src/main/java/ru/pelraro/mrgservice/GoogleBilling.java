/*
 * Implements the MRGSBilling contract on top of the Play Billing client: it connects on demand,
 * caches product details by sku, launches purchase and subscription-change flows, and turns
 * purchase updates into receipt-check requests or delegate callbacks. Work that needs a ready
 * client goes through runWhenReady, which either posts it at once or queues it in pendingActions
 * until onBillingSetupFinished drains the queue. Products have to be loaded through
 * requestProductsInfoWithRequest first, because buying, changing and restoring all look skus up in
 * productsBySku. A purchased item is sent for a receipt check by processPurchase, and
 * requestSuccess or requestFail later resolve it by sku through pendingReceiptSkus. A restore
 * fills restoreQueue, and finishRestoreItem removes one entry per call until it posts
 * RestoreCompletedTask2.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import app.transactions.TransactionRecord;
import app.transactions.TransactionStore;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import net.Pair2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import optional.Optional;

public class GoogleBilling extends MRGSBilling implements PurchasesUpdatedListener, BillingClientStateListener {
    
    /**
     * Shared instance created by getInstance; the field is public and stays null until the first
     * getInstance call.
     */
    public static GoogleBilling instance;

    /**
     * Records of receipt checks per transaction and user; processPurchase loads it when it is
     * empty and skips a new check when a matching record is younger than TransactionStore.MAX_AGE.
     */
    public final TransactionStore purchaseTracker = new TransactionStore();
    
    /**
     * Not assigned anywhere in this class; connectToService and isBillingReady (once connected is
     * true) dereference it, so it has to be set before either runs.
     */
    public BillingClient billingClient;
    /**
     * True only after a setup result with response OK; cleared by a failed setup, by a disconnect,
     * and by LaunchChangeFlowTask on SERVICE_DISCONNECTED.
     */
    public boolean connected;
    /**
     * Stops connectToService from starting a second connection while one is being opened; both
     * connection callbacks reset it.
     */
    public boolean connecting;
    public boolean autoRestore;
    
    /**
     * Set when a restore starts and cleared when restoreQueue runs empty, so repeated
     * restoreTransaction calls return early and finishRestoreItem ignores calls made outside a
     * restore. Declared volatile so a write made inside a task run through ExecutorHelper is
     * visible to other threads.
     */
    public volatile boolean restoring;
    /**
     * Purchases found by the current restore; finishRestoreItem polls one per call, and the
     * restore counts as finished when the queue is empty.
     */
    public final ConcurrentLinkedQueue<Purchase> restoreQueue = new ConcurrentLinkedQueue<>();

    /**
     * Listener that deliverPurchaseResult and deliverProductsResponse call only while delegateEx
     * is empty; both start as Optional.EMPTY.
     */
    public Optional<MRGSBillingDelegate> delegate = (Optional) Optional.EMPTY;
    public Optional<MRGSBillingDelegateEx> delegateEx = (Optional) Optional.EMPTY;
    
    /**
     * Product details keyed by sku, filled by putProduct after a successful details query; loading
     * the same sku again replaces the entry, and the stored objects are shared with every caller
     * of findProduct.
     */
    public final Map<String, SkuPurchaseItem> productsBySku = new ConcurrentHashMap<>();
    
    /**
     * Single-thread executor used only to call startConnection, so connection attempts run one
     * after another and off the caller's thread.
     */
    public Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Tasks waiting for a ready client; runWhenReady adds to it and onBillingSetupFinished empties
     * it after every setup result, OK or not, so queued tasks also run after a failed setup.
     */
    public ConcurrentLinkedQueue<Runnable> pendingActions = new ConcurrentLinkedQueue<>();

    /**
     * Last request started by launchPurchase or changeItemInternal; requestFail, the cancellation
     * path with no purchase list and proceedPurchasesError use it to recover the sku and payload
     * when the callback carries none.
     */
    public Optional<MRGSBillingEntities.MRGSBankPurchaseRequest> pendingRequest = (Optional) Optional.EMPTY;
    /**
     * Set by processPurchase to the result whose receipt is about to be checked.
     */
    public Optional<MRGSBillingEntities.MRGSBankPurchaseResult> pendingResult = (Optional) Optional.EMPTY;
    
    public GoogleBilling() {
    }

    /**
     * Synchronized so two threads calling this at the same time for the first time still create a
     * single instance.
     */
    public static synchronized GoogleBilling getInstance() {
        if (instance == null) {
            instance = new GoogleBilling();
        }
        return instance;
    }
    
    @Override
    public String getBillingName() {
        return "google";
    }

    @Override
    public boolean isBillingAvailable(Context context) {
        MRGSLog.function();
        return isBillingReady();
    }

    /**
     * Needs both the setup flag and the client's own readiness; the flag is checked first, so
     * billingClient is not touched until a setup result has arrived.
     */
    public final boolean isBillingReady() {
        boolean ready = connected && billingClient.isReady();
        MRGSLog.verbose("isBillingAvailable: " + ready);
        return ready;
    }

    /**
     * When ready, the callback runs at once on the caller's thread; otherwise an AvailabilityTask
     * is queued and a connection is started, and the callback later gets the readiness after
     * setup, which may be false.
     */
    @Override
    public void isBillingAvailable(Context context, MRGSBillingAvailableCallback callback) {
        if (isBillingReady()) {
            if (callback != null) {
                callback.onAvailable(isBillingReady());
            }
        } else {
            runWhenReady(new AvailabilityTask(this, callback));
        }
    }
    
    @Override
    public void autoRestoreTransactions(boolean autoRestore) {
        MRGSLog.verbose("autoRestoreTransactions is " + (autoRestore ? "enabled" : "disabled"));
        this.autoRestore = autoRestore;
    }

    /**
     * Logs and reports the error text, then builds a failed result for the item and posts a
     * FailedPurchaseTask. A null item gives an empty product identifier and a payload lookup with
     * a null sku; a missing saved payload becomes an empty string.
     */
    public final void notifyError(final MRGSError error, final MRGSPurchaseItem mrgsPurchaseItem) {
        MRGSLog.function(true);
        PayLog.logPurchaseItem("requestFail", "Answer from server " + error.getErrorText(), mrgsPurchaseItem);
        PayLog.getInstance().sendReport(error.getErrorText());

        final String productIdentifier = mrgsPurchaseItem != null ? mrgsPurchaseItem.getSku() : "";
        @SuppressWarnings("ConstantConditions") final Optional<String> developerPayload = getSavedDeveloperPayload(mrgsPurchaseItem != null ? mrgsPurchaseItem.getSku() : null);
        
        final MRGSBillingEntities.MRGSBankPurchaseResult result = new MRGSBillingEntities.MRGSBankPurchaseResult(productIdentifier, mrgsPurchaseItem, error, developerPayload.orElse(""));
        ExecutorHelper.postToMainThread(new FailedPurchaseTask(this, result));
    }

    /**
     * Failure answer to a receipt check sent by processPurchase. A known sku is removed from
     * pendingReceiptSkus so it can be sent again; an unknown or null sku clears the whole set, so
     * no sku stays held back by a lost answer.
     */
    @Override
    public void requestFail(int errorCode, String errorText, String sku, MRGSMap params) {
        SkuPurchaseItem noItem = null;
        // A null sku falls back to the pending request's product; with no pending request it stays
        // null and findProduct returns empty.
        if (sku == null) {
            if (pendingRequest.hasFirstValue()) {
                sku = pendingRequest.get().getProductIdentifier();
            } else {
                sku = null;
            }
        }
        Optional<SkuPurchaseItem> productInfoInternal = findProduct(sku);
        if (productInfoInternal.hasFirstValue()) {
            pendingReceiptSkus.remove(sku);
        } else {
            pendingReceiptSkus.clear();
        }
        notifyError(MRGSBillingError.newMrgsError(errorCode, errorText), productInfoInternal.hasFirstValue() ? productInfoInternal.get() : noItem);
    }

    /**
     * Success answer to a receipt check: a known sku is released from pendingReceiptSkus and its
     * item is consumed when its type is "cons" or acknowledged otherwise, each in a task run
     * through ExecutorHelper. An unknown sku clears the set and is reported through notifyError
     * with a bare item for that sku.
     */
    @Override
    public void requestSuccess(String answer, String sku, MRGSMap params) {
        MRGSLog.function(true);
        MRGSLog.verbose("MRGSGoogleBilling requestSuccess answer: " + answer);
        MRGSMap sendingParams = (MRGSMap) params.get("SENDING_PARAMS");
        // the sku can be recovered from the purchase info that was sent with the request
        if (TextAndFileUtils.isEmpty(sku) && sendingParams != null) {
            String purchaseInfo = (String) sendingParams.get("GOOGLE_ITEM");
            if (!TextAndFileUtils.isEmpty(purchaseInfo)) {
                sku = MRGSPurchaseItem.createWithPurchaseInfo(purchaseInfo).getSku();
            }
        }
        Optional<SkuPurchaseItem> productInfoInternal = findProduct(sku);
        if (productInfoInternal.hasFirstValue()) {
            pendingReceiptSkus.remove(sku);
            SkuPurchaseItem item = productInfoInternal.get();
            MRGSLog.function(true);
            if (item != null) {
                if (item.getType().equals("cons")) {
                    MRGSLog.function();
                    ExecutorHelper.execute(new ConsumePurchaseTask(this, item));
                } else {
                    MRGSLog.function();
                    ExecutorHelper.execute(new PurchaseAcknowledger(this, item));
                }
            }
        } else {
            pendingReceiptSkus.clear();
            notifyError(MRGSBillingError.newMrgsError(3, "Unknown sku: " + sku), new MRGSPurchaseItem(sku));
        }
    }

    @Override
    public void restoreTransaction() {
        MRGSLog.function();
        // The flag is raised for MRGSIntegrationCheck even when the method then returns early.
        MRGSIntegrationCheck.getInstance().restoreRequested = true;

        // With no loaded products processPurchase could not match any purchase, so nothing is
        // queried.
        if (productsBySku.isEmpty()) {
            MRGSLog.verbose("restoreTransaction called but products list is empty");
            return;
        }
        if (restoring) {
            MRGSLog.verbose("restoreTransaction is already running");
            return;
        }

        // Set before the query is queued, so calls made while waiting for a connection also return
        // early.
        restoring = true;
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                ExecutorHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first so entries left from an earlier restore are not processed
                        // again; in-app purchases are queried before subscriptions, and a failed
                        // query for one type is only logged while the other type is still used.
                        restoreQueue.clear();
                        String[] types = {BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS};
                        for (String skuType : types) {
                            Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);
                            if (result.getBillingResult().getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                restoreQueue.addAll(result.getPurchasesList());
                            } else {
                                MRGSLog.verbose("restoreTransaction: " + result.getBillingResult().getDebugMessage());
                            }
                        }
                        // With nothing found the restore ends here; otherwise each purchase goes
                        // through processPurchase and the restore ends when finishRestoreItem has
                        // polled the queue empty.
                        if (restoreQueue.isEmpty()) {
                            MRGSLog.verbose("restoreTransaction list is empty");
                            restoring = false;
                            ExecutorHelper.postToMainThread(new RestoreCompletedTask2(GoogleBilling.this));
                        } else {
                            for (Purchase purchase : restoreQueue) {
                                processPurchase(GoogleBilling.this, purchase);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void requestProductsInfoWithRequest(final MRGSBillingEntities.MRGSBankProductsRequest request) {
        MRGSLog.function();
        // Raised for MRGSIntegrationCheck before the request is checked, so an empty request also
        // counts.
        MRGSIntegrationCheck.getInstance().productsRequested = true;
        
        Optional.of(request);
        // An empty request fails at once through deliverProductsResponse without connecting.
        if (request.isEmpty()) {
            deliverProductsResponse(new MRGSBillingEntities.MRGSBankProductsResponse(MRGSBillingError.newMrgsError(3, "productsRequest with empty products")));
        } else {
            // Once the client is ready, SkuDetailsLoader runs its queries and the callback below
            // turns the loaded products into one response.
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    new SkuDetailsLoader(request, billingClient, new SkuDetailsLoader.Callback() {
                        @Override
                        public void onProductsLoaded(final List<SkuPurchaseItem> data) {
                            // Found products are cached before the response is built, so a
                            // purchase started from the delegate callback can already find them.
                            for (SkuPurchaseItem skuPurchaseItem : data) {
                                putProduct(skuPurchaseItem.getSku(), skuPurchaseItem);
                            }
                            // Example: a request for a, b and c whose queries return a and c gives
                            // invalidProducts [b]; the response posted through
                            // ProductsResponseTask3 carries both lists.
                            final List<String> invalidProducts = new LinkedList<>();
                            final Set<String> validSkus = new HashSet<>();
                            for (SkuPurchaseItem item : data) {
                                validSkus.add(item.getSku());
                            }
                            for (Pair2<String, String> item : request.getItems()) {
                                if (!validSkus.contains(item.first)) {
                                    invalidProducts.add(item.first);
                                }
                            }
                            final MRGSBillingEntities.MRGSBankProductsResponse response = new MRGSBillingEntities.MRGSBankProductsResponse(data, invalidProducts);
                            ExecutorHelper.postToMainThread(new ProductsResponseTask3(GoogleBilling.this, response));
                        }

                        // The whole request fails on the first failed query; products already
                        // loaded by an earlier query are neither cached nor delivered.
                        @Override
                        public void onError(MRGSError error) {
                            final MRGSBillingEntities.MRGSBankProductsResponse response = new MRGSBillingEntities.MRGSBankProductsResponse(error);
                            deliverProductsResponse(response);
                        }
                    }).runNextQuery();
                }
            });
        }
    }

    @Override
    public void setDelegate(MRGSBillingDelegate purchaseDelegate) {
        MRGSLog.function();
        this.delegate = Optional.ofNullable(purchaseDelegate);
    }

    @Override
    public void setDelegateEx(MRGSBillingDelegateEx purchaseDelegate) {
        MRGSLog.function();
        this.delegateEx = Optional.ofNullable(purchaseDelegate);
    }

    /**
     * Unknown skus get a bare MRGSPurchaseItem holding only the identifier, so callers receive an
     * item even for skus that were never loaded.
     */
    @Override
    public MRGSPurchaseItem getProductInfo(String productIdentifier) {
        Optional<SkuPurchaseItem> productInfoInternal = findProduct(productIdentifier);
        return productInfoInternal.hasFirstValue() ? productInfoInternal.get() : new MRGSPurchaseItem(productIdentifier);
    }

    /**
     * Each resume tries to connect; connectToService does nothing while connected or while a
     * connection is being opened.
     */
    @Override
    public void onResume() {
        connectToService();
    }

    @Override
    public void onPause() {
        MRGSLog.function();
    }

    /**
     * connected is updated before the queue is drained, so queued tasks that call isBillingReady
     * see this result. Every queued action is posted whatever the response code, which is how
     * AvailabilityTask reports false after a failed setup.
     */
    @Override
    public void onBillingSetupFinished(final BillingResult billingResult) {
        connecting = false;
        connected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;

        if (!connected) {
            MRGSLog.debug("MRGSGoogleBilling can not connect to billing service " + billingResult.getDebugMessage());
        } else {
            MRGSLog.debug("MRGSGoogleBilling onBillingSetupFinished");
        }
        
        for (Runnable action = pendingActions.poll(); action != null; action = pendingActions.poll()) {
            ExecutorHelper.postToMainThread(action);
        }
    }

    /**
     * Both flags are cleared so the next runWhenReady or onResume opens a new connection; an
     * immediate reconnect happens only when MRGService sets needReconnectToBillingService.
     */
    @Override
    public void onBillingServiceDisconnected() {
        MRGSLog.debug("MRGSGoogleBilling onBillingServiceDisconnected");
        connecting = false;
        connected = false;
        if (MRGService.instance().needReconnectToBillingService) {
            connectToService();
        }
    }

    /**
     * Splits the update by response code: OK with a list goes to PurchaseProcessTask,
     * USER_CANCELED posts a CancelledPurchaseTask per purchase or one built from pendingRequest
     * when the list is null, and every other code, including OK with a null list, goes to
     * proceedPurchasesError.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        MRGSLog.function();
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            MRGSMetrics.addMetric(-2, 1, 1, 3);

            MRGSLog.function();
            // The purchases are copied into a new list before being handed to PurchaseProcessTask,
            // so later changes to the caller's list do not reach it.
            final LinkedList<Purchase> tmpPurchases = new LinkedList<>(purchases);
            ExecutorHelper.execute(new PurchaseProcessTask(this, tmpPurchases));
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            MRGSMetrics.addMetric(-2, 1, 2, 12);
            Optional<List<Purchase>> canceledPurchases = Optional.ofNullable(purchases);
            MRGSLog.function();
            if (canceledPurchases.hasFirstValue()) {
                for (Purchase purchase : canceledPurchases.get()) {
                    MRGSBillingEntities.Transaction transaction = MRGSBillingEntities.Transaction.fromPurchase(purchase);
                    // Only the first sku of each purchase is used to find the product and the
                    // saved payload; an unknown sku gets a bare item.
                    Optional<SkuPurchaseItem> productInfoInternal = findProduct(purchase.getSkus().get(0));
                    MRGSPurchaseItem item;
                    if (productInfoInternal.hasFirstValue()) {
                        item = productInfoInternal.get();
                    } else {
                        item = new MRGSPurchaseItem(purchase.getSkus().get(0));
                    }
                    Optional<String> developerPayload = getSavedDeveloperPayload(purchase.getSkus().get(0));
                    String payload = developerPayload.hasFirstValue() ? developerPayload.get() : "";
                    MRGSBillingEntities.MRGSBankPurchaseResult canceledResult = new MRGSBillingEntities.MRGSBankPurchaseResult(item.getSku(),
                            item, transaction, payload);
                    ExecutorHelper.postToMainThread(new CancelledPurchaseTask(this, canceledResult));
                }
            } else {
                // No purchase list: the item comes from the pending request when there is one,
                // otherwise it stays null and the sku is empty; a null or empty payload becomes an
                // empty string.
                MRGSPurchaseItem item = null;
                if (pendingRequest.hasFirstValue()) {
                    item = new MRGSPurchaseItem(pendingRequest.get().productIdentifier);
                }
                String sku = item != null ? item.getSku() : "";
                MRGSError mrgsError = MRGSBillingError.newMrgsError(0, "User canceled purchase");
                Optional<String> developerPayload;
                if (pendingRequest.hasFirstValue()) {
                    developerPayload = pendingRequest.get().developerPayload;
                } else {
                    developerPayload = Optional.of("");
                }
                Optional<String> payload = developerPayload == null || !developerPayload.hasFirstValue() ? Optional.of("") : developerPayload;
                MRGSBillingEntities.MRGSBankPurchaseResult canceledResult = new MRGSBillingEntities.MRGSBankPurchaseResult(sku,
                        item, mrgsError, payload.get());
                ExecutorHelper.postToMainThread(new CancelledPurchaseTask(this, canceledResult));
            }
        } else {
            MRGSMetrics.addMetric(-2, 1, 2, 4);
            // The debug message is preferred for the error text; the response code is used when
            // the message is empty.
            String errorText = TextAndFileUtils.isNotEmpty(result.getDebugMessage()) ? "onPurchasesUpdated with debugMessage: " + result.getDebugMessage()
                    : "onPurchasesUpdated with responseCode: " + result.getResponseCode();
            proceedPurchasesError(Optional.ofNullable(purchases), result.getResponseCode(), errorText);
        }
    }

    @Override
    public void buyItem(String productIdentifier) {
        MRGSLog.function();
        MRGSLog.function();
        buyItem(productIdentifier, null, "");
    }
    
    /**
     * Same as the three-argument form with an empty payload.
     */
    @Override
    public void buyItem(String productIdentifier, String productOldSku) {
        MRGSLog.function();
        buyItem(productIdentifier, productOldSku, "");
    }
    
    /**
     * Both skus must name loaded products. The payload is written onto the cached new product, so
     * it stays on that shared object for later flows of the same sku.
     */
    @Override
    public void changeItem(String productNewSku, String productOldSku, String developerPayload) {
        MRGSLog.function();
        final Optional<SkuPurchaseItem> newItem = findProduct(productNewSku);
        final Optional<SkuPurchaseItem> oldItem = findProduct(productOldSku);
        if (newItem.hasFirstValue() && oldItem.hasFirstValue()) {
            SkuPurchaseItem newProduct = newItem.get();
            SkuPurchaseItem oldProduct = oldItem.get();
            newProduct.setSku(productNewSku);
            oldProduct.setSku(productOldSku);
            newProduct.setDeveloperPayload(developerPayload);
            changeItemInternal(newProduct, oldProduct);
        } else {
            notifyError(MRGSBillingError.newMrgsError(3, "Sku can not be null"), null);
        }
    }
    
    /**
     * A null item reaches the three-argument buyItem with a null sku, which reports the error
     * instead of launching.
     */
    @Override
    public void buyItem(MRGSPurchaseItem purchaseItem) {
        MRGSLog.function();
        if (purchaseItem == null) {
            buyItem(null, null, "");
        } else {
            buyItem(purchaseItem.getSku(), null, purchaseItem.getDeveloperPayload());
        }
    }
    
    /**
     * productOldSku is not read here; a null sku is reported at once, and anything else becomes a
     * new purchase request launched by launchPurchase.
     */
    @Override
    public void buyItem(String productIdentifier, String productOldSku, String developerPayload) {
        MRGSLog.function();
        if (productIdentifier == null) {
            notifyError(MRGSBillingError.newMrgsError(3, "Sku can not be null"), null);
        } else {
            launchPurchase(new MRGSBillingEntities.MRGSBankPurchaseRequest(productIdentifier, developerPayload));
        }
    }
    
    /**
     * productIdentifier is not read; the two skus select the cached products and the payload is
     * set on the new one before the change starts.
     */
    @Override
    public void changeItem(String productNewSku, String productOldSku, String productIdentifier, String developerPayload) {
        MRGSLog.function();
        final Optional<SkuPurchaseItem> newItem = findProduct(productNewSku);
        final Optional<SkuPurchaseItem> oldItem = findProduct(productOldSku);
        if (newItem.hasFirstValue() && oldItem.hasFirstValue()) {
            SkuPurchaseItem newProduct = newItem.get();
            SkuPurchaseItem oldProduct = oldItem.get();
            newProduct.setDeveloperPayload(developerPayload);
            changeItemInternal(newProduct, oldProduct);
        } else {
            notifyError(MRGSBillingError.newMrgsError(3, "Sku can not be null"), null);
        }
        
    }
    
    /**
     * A request naming an old subscription becomes a change between the two cached products; any
     * other request is launched as a new purchase. A null request is reported with a null item.
     */
    @Override
    public void buyItem(MRGSBillingEntities.MRGSBankPurchaseRequest purchaseRequest) {
        if (purchaseRequest == null) {
            notifyError(MRGSBillingError.newMrgsError(3, "MRGSBankPurchaseRequest can not be null"), null);
            return;
        }
        if (purchaseRequest.oldSubscriptionIdentifier.hasFirstValue()) {
            String productIdentifier = purchaseRequest.productIdentifier;
            String oldSku = purchaseRequest.oldSubscriptionIdentifier.get();
            Optional<String> payload = purchaseRequest.developerPayload;
            String developerPayload = payload.hasFirstValue() ? payload.get() : "";
            MRGSLog.function();
            final Optional<SkuPurchaseItem> newItem = findProduct(productIdentifier);
            final Optional<SkuPurchaseItem> oldItem = findProduct(oldSku);
            if (newItem.hasFirstValue() && oldItem.hasFirstValue()) {
                SkuPurchaseItem newProduct = newItem.get();
                SkuPurchaseItem oldProduct = oldItem.get();
                newProduct.setSku(productIdentifier);
                oldProduct.setSku(oldSku);
                changeItemInternal(newProduct, oldProduct);
            } else {
                notifyError(MRGSBillingError.newMrgsError(3, "Sku can not be null"), null);
            }
        } else {
            launchPurchase(purchaseRequest);
        }
    }

    /**
     * findProductForItem copies each item's payload onto its cached product, so the new product
     * carries the caller's payload into changeItemInternal.
     */
    @Override
    public void changeItem(MRGSPurchaseItem productNewItem, MRGSPurchaseItem productOldItem) {
        MRGSLog.function();
        final Optional<SkuPurchaseItem> newItem = findProductForItem(productNewItem);
        final Optional<SkuPurchaseItem> oldItem = findProductForItem(productOldItem);
        if (newItem.hasFirstValue() && oldItem.hasFirstValue()) {
            SkuPurchaseItem newProduct = newItem.get();
            SkuPurchaseItem oldProduct = oldItem.get();
            changeItemInternal(newProduct, oldProduct);
        } else {
            notifyError(MRGSBillingError.newMrgsError(3, "Sku can not be null"), null);
        }
    }

    /**
     * Checks run in this order: activity, user, payload size. pendingRequest is recorded after the
     * activity check, so a missing user or an oversized payload still leaves it pointing at the
     * new product. The change itself runs as ChangeItemTask once the client is ready.
     */
    public final void changeItemInternal(final SkuPurchaseItem newPurchaseItem, final SkuPurchaseItem oldPurchaseItem) {
        final Activity activity = MRGService.instance().getCurrentActivity();
        if (activity == null) {
            notifyError(MRGSBillingError.newMrgsError(1, "[MRGS] BuyItem: activity is null"), newPurchaseItem);
            return;
        }

        pendingRequest = Optional.of(new MRGSBillingEntities.MRGSBankPurchaseRequest(newPurchaseItem.getSku(), newPurchaseItem.getDeveloperPayload()));

        if (!MRGSUsers.instance().getCurrentUserId().hasFirstValue()) {
            notifyError(MRGSBillingError.userUnknownError(), newPurchaseItem);
            return;
        }
        final String developerPayload = newPurchaseItem.getDeveloperPayload();
        // The limit counts bytes of getBytes() in the default charset, UTF-8 on Android, not
        // characters: 130 Cyrillic letters take 260 bytes and are rejected.
        if (developerPayload != null && developerPayload.getBytes().length > 255) {
            notifyError(MRGSBillingError.newMrgsError(1, "[MRGS] ChangeItem: developerPayload length exceeded (MAX 255)"), newPurchaseItem);
            return;
        }

        runWhenReady(new ChangeItemTask(this, oldPurchaseItem, newPurchaseItem, activity));
    }

    /**
     * Checks run in order: product loaded, activity present, user known, payload at most 255
     * bytes; each failure goes through notifyError and stops. pendingRequest is set before the
     * checks so errors and later callbacks can recover the sku.
     */
    public final void launchPurchase(final MRGSBillingEntities.MRGSBankPurchaseRequest purchaseRequest) {
        MRGSLog.function();
        MRGSIntegrationCheck.getInstance().purchaseRequested = true;

        pendingRequest = Optional.of(purchaseRequest);

        final Activity activity = MRGService.instance().getCurrentActivity();
        final Optional<SkuPurchaseItem> productInfoInternal = findProduct(purchaseRequest.productIdentifier);
        if (!productInfoInternal.hasFirstValue()) {
            notifyError(MRGSBillingError.newMrgsError(3, "Invalid SKU: " + purchaseRequest.productIdentifier), new MRGSPurchaseItem(purchaseRequest.productIdentifier));
            return;
        }

        final SkuPurchaseItem skuPurchaseItem = productInfoInternal.get();
        if (activity == null) {
            notifyError(MRGSBillingError.newMrgsError(1, "[MRGS] BuyItem: activity is null"), skuPurchaseItem);
            return;
        }

        final Optional<String> userIdentifier = MRGSUsers.instance().getCurrentUserId();
        if (!userIdentifier.hasFirstValue()) {
            notifyError(MRGSBillingError.userUnknownError(), skuPurchaseItem);
            return;
        }
        final String developerPayload = purchaseRequest.getDeveloperPayload().orElse(null);
        if (developerPayload != null && developerPayload.getBytes().length > 255) {
            notifyError(MRGSBillingError.newMrgsError(1, "[MRGS] BuyItem: developerPayload length exceeded (MAX 255)"), skuPurchaseItem);
            return;
        }
        // Saved by sku before the flow starts, so processPurchase and the cancellation path can
        // read it back when the result arrives.
        saveDeveloperPayload(purchaseRequest.getProductIdentifier(), developerPayload);

        // Runs once the client is ready; userIdentifier was already checked to be present, so its
        // get is only used after that check.
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                MRGSMetrics.addMetric(-2, 1, 2, 2);

                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuPurchaseItem.skuDetails);

                String obfuscatedAccountId = purchaseRequest.getObfuscatedAccountId();
                // without an explicit account id the hashed user id is used
                if (TextAndFileUtils.isEmpty(obfuscatedAccountId)) {
                    if (TextAndFileUtils.isNotEmpty(userIdentifier.get())) {
                        // An empty user id leaves no account id, and then no profile id is set
                        // either.
                        obfuscatedAccountId = MRGSUtils.md5Hex(userIdentifier.get());
                    } else {
                        obfuscatedAccountId = null;
                    }
                }

                if (TextAndFileUtils.isNotEmpty(obfuscatedAccountId)) {
                    MRGSLog.vp("setObfuscatedAccountId: " + obfuscatedAccountId);
                    builder.setObfuscatedAccountId(obfuscatedAccountId);
                }

                final String profileId = purchaseRequest.getObfuscatedProfileId();
                
                // The profile id is added only together with an account id; with an empty account
                // id it is dropped even when the request has one.
                if (TextAndFileUtils.isNotEmpty(obfuscatedAccountId) && TextAndFileUtils.isNotEmpty(profileId)) {
                    MRGSLog.vp("setObfuscatedProfileId: " + profileId);
                    builder.setObfuscatedProfileId(profileId);
                }

                final BillingFlowParams flowParams = builder.build();
                BillingResult result = billingClient.launchBillingFlow(activity, flowParams);

                // OK only means the flow was shown; the purchase outcome arrives later in
                // onPurchasesUpdated, and only a failed launch is reported here.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // all good
                } else {
                    String errorText = TextAndFileUtils.isNotEmpty(result.getDebugMessage()) ? "launchBillingFlow with debugMessage: " + result.getDebugMessage()
                            : "launchBillingFlow with responseCode: " + result.getResponseCode();
                    final MRGSError mrgsError = MRGSBillingError.newGoogleError(result.getResponseCode(), errorText);
                    notifyError(mrgsError, skuPurchaseItem);
                }
            }
        });
    }

    /**
     * Posts the task at once when ready; otherwise it is queued and a connection is started, and
     * onBillingSetupFinished later posts every queued task in the order it was added.
     */
    public final void runWhenReady(Runnable task) {
        if (isBillingReady()) {
            ExecutorHelper.postToMainThread(task);
        } else {
            pendingActions.add(task);
            connectToService();
        }
    }

    /**
     * The two flags turn repeat calls into no-ops while a connection is open or being opened;
     * connecting is set on the caller's thread before the executor runs startConnection, so a
     * second call made in between already sees it.
     */
    public final void connectToService() {
        MRGSLog.debug("MRGSGoogleBilling connectToService: connected=" + connected + " connecting=" + connecting);

        if (!connected && !connecting) {
            connecting = true;
            Log.d("MRGSGoogleBilling", "startConnection");
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The client reports back to onBillingSetupFinished or
                    // onBillingServiceDisconnected of this object.
                    billingClient.startConnection(GoogleBilling.this);
                }
            });
        }
    }

    /**
     * Replaces any earlier entry stored under the same sku.
     */
    private void putProduct(String key, SkuPurchaseItem item) {
        MRGSLog.function();
        MRGSLog.debug("add item sku: " + key + "; item: " + item);
        this.productsBySku.put(key, item);
        MRGSLog.debug("size: " + this.productsBySku.size());
    }

    /**
     * A null or unknown sku gives an empty Optional; a hit returns the cached object itself, so
     * fields written through it (sku, payload, transaction data) are seen by every later lookup.
     */
    public final Optional<SkuPurchaseItem> findProduct(String sku) {
        MRGSLog.function();
        SkuPurchaseItem item = null;
        if (sku != null && productsBySku.containsKey(sku)) {
            item = productsBySku.get(sku);
            MRGSLog.debug("getProductInfoInternal item is: " + item);
        } else {
            MRGSLog.debug("getProductInfoInternal item is: null");
        }
        return Optional.ofNullable(item);
    }

    /**
     * Side effect: a match gets the item's payload written onto the cached product. A null item or
     * an unknown sku gives Optional.EMPTY.
     */
    public final Optional<SkuPurchaseItem> findProductForItem(MRGSPurchaseItem purchaseItem) {
        MRGSLog.function();
        if (purchaseItem != null && productsBySku.containsKey(purchaseItem.getSku())) {
            Optional<SkuPurchaseItem> productInfoInternal = findProduct(purchaseItem.getSku());
            if (productInfoInternal.hasFirstValue()) {
                productInfoInternal.get().setDeveloperPayload(purchaseItem.getDeveloperPayload());
                return productInfoInternal;
            }
        }
        MRGSLog.debug("getProductInfoInternal purchaseItem is: null");
        return (Optional) Optional.EMPTY;
    }

    /**
     * Each pair is a sku then a type; SkuDetailsLoader sends the subscription type to the
     * subscription query and every other type to the in-app query.
     */
    @Override
    public void getProductsInfoWithTypes(ArrayList<Pair<String, String>> productsWithTypes) {
        MRGSLog.function();
        MRGSBillingEntities.MRGSBankProductsRequest request = new MRGSBillingEntities.MRGSBankProductsRequest();
        for (Pair<String, String> item : productsWithTypes) {
            request.add(item.first, item.second);
        }
        requestProductsInfoWithRequest(request);
    }

    /**
     * A null or empty list fails at once through deliverProductsResponse; otherwise each item's
     * sku and type become one pair of the request.
     */
    @Override
    public void getProductsInfoFromPurchaseInfo(final ArrayList<MRGSPurchaseItem> products) {
        MRGSLog.function();
        if (products == null || products.isEmpty()) {
            deliverProductsResponse(new MRGSBillingEntities.MRGSBankProductsResponse(MRGSBillingError.newMrgsError(3, "getProductsInfoFromPurchaseInfo with empty products")));
            return;
        }
        
        ArrayList<Pair<String, String>> productsWithTypes = new ArrayList<>(products.size());
        for (MRGSPurchaseItem item: products) {
            productsWithTypes.add(new Pair<>(item.getSku(), item.getType()));
        }
        getProductsInfoWithTypes(productsWithTypes);
    }
    
    /**
     * Opens the redeem page with the code as a query parameter; without a current activity nothing
     * happens and no error is reported.
     */
    @Override
    public void redeemPromoCode(String code) {
        final Activity activity = MRGService.instance().getCurrentActivity();
        final Intent redeemPromoCode = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/redeem?code=" + code));
        if (activity != null) {
            activity.startActivity(redeemPromoCode);
        }
    }

    /**
     * An empty result is ignored. Otherwise the posted runnable calls delegateEx, or the plain
     * delegate when delegateEx is empty, and then finishRestoreItem advances a running restore by
     * one purchase.
     */
    public final void deliverPurchaseResult(final Optional<MRGSBillingEntities.MRGSBankPurchaseResult> result) {
        if (result.hasFirstValue() == false) {
            return;
        }

        final MRGSBillingEntities.MRGSBankPurchaseResult mrgsBankPurchaseResult = result.get();

        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegateEx.hasFirstValue()) {
                    delegateEx.get().onReceiveSuccessfullPurchase(mrgsBankPurchaseResult);
                }

                if (!delegateEx.hasFirstValue() && delegate.hasFirstValue()) {
                    delegate.get().purchaseComplete(GoogleBilling.this, mrgsBankPurchaseResult.getPurchaseItem(), "OK");
                }

                finishRestoreItem(GoogleBilling.this);
            }
        });
    }

    /**
     * Used for error responses: delegateEx gets onReceiveProductsError, and a plain delegate
     * instead gets loadProductsDidFinished with an empty list.
     */
    public final void deliverProductsResponse(final MRGSBillingEntities.MRGSBankProductsResponse response) {

        ExecutorHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegateEx.hasFirstValue()) {
                    delegateEx.get().onReceiveProductsError(response);
                }

                if (!delegateEx.hasFirstValue() && delegate.hasFirstValue()) {
                    ArrayList<MRGSPurchaseItem> emptyProducts = new ArrayList<>();
                    delegate.get().loadProductsDidFinished(GoogleBilling.this, emptyProducts);
                }
            }
        });
    }

    /**
     * Runs one details query per sku type, in-app first and then subscriptions, starting each next
     * query from the previous response; products grows across queries and the callback gets it
     * after the last one, or gets onError at the first failed response.
     */
    public static class SkuDetailsLoader implements SkuDetailsResponseListener {

        public BillingClient billingClient;
        
        public final ArrayList<SkuPurchaseItem> products;
        /**
         * Requested type per sku, copied onto each returned item; a sku listed twice keeps its
         * last type.
         */
        public final TreeMap<String, String> skuTypes = new TreeMap<>();
        /**
         * Holds at most two queries, in-app then subscription, each added only when it has skus.
         */
        public final Queue<Pair2<String, List<String>>> pendingQueries = new LinkedList<>();

        public Callback callback;

        public SkuDetailsLoader(MRGSBillingEntities.MRGSBankProductsRequest request, BillingClient billingClient, Callback callback) {
            this.billingClient = billingClient;
            this.callback = callback;

            products = new ArrayList<>(request.getItems().size());

            ArrayList<String> inapp = new ArrayList<>();
            ArrayList<String> subs = new ArrayList<>();
            for (Pair2<String, String> item : request.getItems()) {
                skuTypes.put(item.first, item.second);
                // Any type other than the subscription constant, null included, goes into the
                // in-app query.
                if (BillingClient.SkuType.SUBS.equals(item.second)) {
                    subs.add(item.first);
                } else {
                    inapp.add(item.first);
                }
            }

            if (inapp.size() > 0) {
                pendingQueries.add(new Pair2<>(BillingClient.SkuType.INAPP, inapp));
            }
            if (subs.size() > 0) {
                pendingQueries.add(new Pair2<>(BillingClient.SkuType.SUBS, subs));
            }
        }

        /**
         * Takes the next query off the queue; when none is left the callback gets the collected
         * products, so a request with no items gets an empty list straight away.
         */
        public void runNextQuery() {
            final Pair2<String, List<String>> pair = pendingQueries.poll();
            if (pair != null) {
                final SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                final SkuDetailsParams params = builder
                        .setSkusList(pair.second)
                        .setType(pair.first)
                        .build();
                // The answer arrives in onSkuDetailsResponse on this object, which calls
                // runNextQuery again.
                billingClient.querySkuDetailsAsync(params, this);
            } else {
                callback.onProductsLoaded(products);
            }
        }

        @Override
        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails) {
            // Any non-OK response ends loading: the remaining queries are not run and products is
            // not delivered.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                final String errorText = "Error loading skuDetails. Response code: " + result.getResponseCode();
                MRGSLog.error(errorText);
                final MRGSError mrgsError = MRGSBillingError.newGoogleError(1, errorText);
                callback.onError(mrgsError);
                return;
            }
            for (SkuDetails details : skuDetails) {
                SkuPurchaseItem item = new SkuPurchaseItem(details);
                // The type comes from the request, not from the details; a returned sku missing
                // from skuTypes gets a null type.
                item.type = skuTypes.get(details.getSku());
                products.add(item);
            }

            runNextQuery();
        }

        public interface Callback {
            void onProductsLoaded(List<SkuPurchaseItem> products);

            void onError(MRGSError error);
        }
    }        
    
    /**
     * With purchases, one error is reported per purchase, matched by its first sku; without them,
     * one error is reported for the pending request's sku, or with a null item when that sku is
     * not loaded.
     */
    private void proceedPurchasesError(Optional<List<Purchase>> purchases, int responseCode, String errorText) {
        MRGSLog.function();
        MRGSLog.error("proceedPurchasesError: " + errorText);
        if (purchases.hasFirstValue()) {
            for (Purchase purchase : purchases.get()) {
                final MRGSError mrgsError = MRGSBillingError.newGoogleError(responseCode, errorText);
                final Optional<SkuPurchaseItem> productInfoInternal = findProduct(purchase.getSkus().get(0));
                notifyError(mrgsError, productInfoInternal.hasFirstValue() ? productInfoInternal.get() : new MRGSPurchaseItem(purchase.getSkus().get(0)));
            }
        } else {
            final String sku = pendingRequest.hasFirstValue() ? pendingRequest.get().getProductIdentifier() : "";
            final Optional<SkuPurchaseItem> productInfoInternal = findProduct(sku);
            final MRGSError mrgsError = MRGSBillingError.newGoogleError(responseCode, errorText);
            final MRGSPurchaseItem item = productInfoInternal.hasFirstValue() ? productInfoInternal.get() : null;
            notifyError(mrgsError, item);
        }
    }

    /**
     * Does nothing outside a restore. Otherwise it drops one queued purchase, and the call that
     * empties the queue clears restoring and posts RestoreCompletedTask2; with three restored
     * purchases the third call ends the restore.
     */
    public static void finishRestoreItem(GoogleBilling googleBilling) {
        if (!googleBilling.restoring) {
            return;
        }
        googleBilling.restoreQueue.poll();
        if (googleBilling.restoreQueue.isEmpty()) {
            googleBilling.restoring = false;
            ExecutorHelper.postToMainThread(new RestoreCompletedTask2(googleBilling));
        }
    }
    
    /**
     * Handles one purchase by its state: UNSPECIFIED_STATE reports an error, PENDING posts a
     * PendingPurchaseTask, and PURCHASED either delivers at once when purchaseTracker holds a
     * recent check for this transaction and user, or sends a BankCheckReceipt request whose answer
     * returns through requestSuccess or requestFail. Only the first sku of the purchase is used
     * throughout.
     */
    public static void processPurchase(GoogleBilling google, Purchase purchase) {
        MRGSLog.function();
        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
                google.notifyError(MRGSBillingError.newMrgsError(0, "proceedPurchase UNSPECIFIED_STATE"), google.getProductInfo(purchase.getSkus().get(0)));
                return;
            case Purchase.PurchaseState.PURCHASED:
                MRGSLog.function();
                final Optional<SkuPurchaseItem> productInfoInternal = google.findProduct(purchase.getSkus().get(0));

                if (productInfoInternal.hasFirstValue()) {
                    final SkuPurchaseItem skuPurchaseItem = productInfoInternal.get();
                    final String purchaseInfo = skuPurchaseItem.rawPurchaseInfo;

                    final String purchaseData = purchase.getOriginalJson();
                    final String dataSignature = purchase.getSignature();

                    final Optional<String> developerPayload = google.getSavedDeveloperPayload(purchase.getSkus().get(0));
                    final String payload = developerPayload.hasFirstValue() ? developerPayload.get() : "";

                    MRGSLog.vp("purchaseData = " + purchaseData);
                    MRGSLog.vp("dataSignature = " + dataSignature);
                    MRGSLog.vp("purchaseInfo = " + purchaseInfo);
                    MRGSLog.vp("payload = " + payload);

                    if (MRGSMyTracker.getInstance() != null && MRGSMyTracker.getInstance().isEnabled()) {
                        MRGSMyTracker.getInstance().trackPurchase(purchaseInfo, purchaseData, dataSignature);
                    }

                    MRGSBillingEntities.Transaction transaction = MRGSBillingEntities.Transaction.fromPurchase(purchase);

                    // Transaction data is written onto the cached product, so later lookups of
                    // this sku see this purchase's id, state and token.
                    skuPurchaseItem.transactionId = transaction.transactionId;
                    skuPurchaseItem.resultCode = purchase.getPurchaseState();
                    skuPurchaseItem.purchaseToken = purchase.getPurchaseToken();

                    final MRGSBillingEntities.MRGSBankPurchaseResult mrgsBankPurchaseResult = new MRGSBillingEntities.MRGSBankPurchaseResult(
                            skuPurchaseItem.getSku(),
                            skuPurchaseItem,
                            transaction,
                            payload);

                    final Optional<MRGSBillingEntities.MRGSBankPurchaseResult> result = Optional.of(mrgsBankPurchaseResult);

                    // a transaction of this user that was checked recently is delivered without a new receipt check
                    final TransactionStore store = google.purchaseTracker;
                    final String transactionId = transaction.transactionId;
                    final Optional<String> currentUser = MRGSUsers.instance().getCurrentUserId();
                    final String currentUserId = currentUser.hasFirstValue() ? currentUser.get() : "";
                    boolean alreadyChecked;
                    // The lookup holds the store's lock; store.load() runs only while its record
                    // list is empty.
                    synchronized (store) {
                        // An empty transaction id or user id skips the lookup, so the receipt
                        // check is not skipped for such purchases.
                        if (!TextAndFileUtils.isEmpty(transactionId) && !TextAndFileUtils.isEmpty(currentUserId)) {
                            if (store.records.isEmpty()) {
                                store.load();
                            }
                            TransactionRecord found = null;
                            for (TransactionRecord record : store.records) {
                                if (record.transactionId.equals(transactionId) && record.userId.equals(currentUserId)) {
                                    found = record;
                                    break;
                                }
                            }
                            // Age is currentUnixTime minus the record timestamp and must be
                            // strictly below MAX_AGE: a record stamped at 1000 is too old once the
                            // current time reaches 1000 plus MAX_AGE.
                            alreadyChecked = found != null && MRGSUtils.currentUnixTime() - found.timestamp < TransactionStore.MAX_AGE;
                        } else {
                            alreadyChecked = false;
                        }
                    }
                    
                    if (alreadyChecked) {
                        google.deliverPurchaseResult(result);
                        return;
                    }
                    
                    google.pendingResult = result;

                    // A sku already waiting for an answer is not sent again; requestSuccess or
                    // requestFail release it.
                    if (google.pendingReceiptSkus.contains(purchase.getSkus().get(0))) {
                        return;
                    }

                    final String signedData = MRGSJson.stringWithMap(new MRGSMap()
                            .addObject("signature", purchase.getSignature())
                            .addObject("data", purchase.getOriginalJson()));

                    HashMap<Object, Object> getParams = new MRGSMap();
                    HashMap<Object, Object> postParams = new MRGSMap();
                    HashMap<Object, Object> sendingParams = new MRGSMap();


                    HashMap<Object, Object> product_description = new MRGSMap();
                    // GET carries the action and sku, POST the signed receipt and product
                    // description, and SENDING_PARAMS the transfer options; requestSuccess reads
                    // GOOGLE_ITEM back from SENDING_PARAMS to recover a missing sku.
                    getParams.put("action", "BankCheckReceipt");

                    postParams.put("product", product_description);
                    postParams.put("platform", "Android");
                    postParams.put("stat_only", 0);

                    sendingParams.put("SEND_NOW", true);
                    sendingParams.put("SECURE", true);
                    sendingParams.put("PAYMENT_STAT_ONLY", false);
                    sendingParams.put("NOT_STORE", true);

                    final String info = skuPurchaseItem.rawPurchaseInfo;
                    final String data = purchase.getOriginalJson();
                    final String signature = purchase.getSignature();

                    sendingParams.put("GOOGLE_ITEM", info);
                    sendingParams.put("GOOGLE_DATA", data);
                    sendingParams.put("GOOGLE_SIGNATURE", signature);
                    // Micros are converted to units: 1990000 micros becomes 1.99, sent with the
                    // currency code; without micros or a currency the item's price string is sent
                    // instead.
                    if (skuPurchaseItem.skuDetails.getPriceAmountMicros() > 0L && !TextAndFileUtils.isEmpty(skuPurchaseItem.skuDetails.getPriceCurrencyCode())) {
                        final double priceAmountMicros = ((double) skuPurchaseItem.skuDetails.getPriceAmountMicros()) * 0.000001d;
                        final String priceCurrencyCode = skuPurchaseItem.skuDetails.getPriceCurrencyCode();
                        product_description.put("price", priceAmountMicros);
                        product_description.put("localeIdentifier", priceCurrencyCode);
                    } else {
                        final String price = skuPurchaseItem.price;
                        product_description.put("price", price);
                    }

                    final String localizedDescription = skuPurchaseItem.description;
                    product_description.put("localizedDescription", localizedDescription);
                    final String localizedTitle = skuPurchaseItem.title;
                    product_description.put("localizedTitle", localizedTitle);

                    final String productIdentifier = skuPurchaseItem.sku;
                    getParams.put("sq", productIdentifier);
                    postParams.put("transactionIdentifier", productIdentifier);
                    product_description.put("productIdentifier", productIdentifier);
                    postParams.put("transactionReceipt", signedData);
                    postParams.put("transactionId", skuPurchaseItem.transactionId);
                    postParams.put("developerPayload", payload);


                    postParams.put("billing", "google");
                    // consumable products are sent with the user product key
                    if (skuPurchaseItem.type.equals("cons")) {
                        Optional<String> userName = MRGSUsers.instance().getCurrentUserId();
                        // getUserProductKey is tried first, and the current user id, or an empty
                        // string, is the fallback.
                        postParams.put("userId", google.getUserProductKey(purchase.getSkus().get(0)).orElse(userName.hasFirstValue() ? userName.get() : ""));
                    } else {
                        Optional<String> userName = MRGSUsers.instance().getCurrentUserId();
                        postParams.put("userId", userName.hasFirstValue() ? userName.get() : "");
                    }
                    if (TextAndFileUtils.isEmpty(purchase.getOrderId())) {
                        postParams.put("promo", true);
                    }

                    // introductory offer price
                    if (!TextAndFileUtils.isEmpty(skuPurchaseItem.introductoryPrice) && !TextAndFileUtils.isEmpty(skuPurchaseItem.introductoryPeriod) && !TextAndFileUtils.isEmpty(skuPurchaseItem.introductoryPriceMicros)) {
                        // Same micros conversion for the offer price; otherwise the formatted
                        // introductory price string is sent without a currency code.
                        if (skuPurchaseItem.skuDetails.getIntroductoryPriceAmountMicros() > 0L && !TextAndFileUtils.isEmpty(skuPurchaseItem.skuDetails.getPriceCurrencyCode())) {
                            final double priceAmountMicros = ((double) skuPurchaseItem.skuDetails.getIntroductoryPriceAmountMicros()) * 0.000001d;
                            final String priceCurrencyCode = skuPurchaseItem.skuDetails.getPriceCurrencyCode();
                            HashMap<Object, Object> offerPrice = new MRGSMap();
                            offerPrice.put("price", priceAmountMicros);
                            offerPrice.put("localeIdentifier", priceCurrencyCode);
                            product_description.put("offerPrice", offerPrice);
                        } else {
                            final String introductoryPrice = skuPurchaseItem.skuDetails.getIntroductoryPrice();
                            HashMap<Object, Object> offerPrice = new MRGSMap();
                            offerPrice.put("price", introductoryPrice);
                            product_description.put("offerPrice", offerPrice);
                        }
                    }

                    postParams.put("productType", skuPurchaseItem.type);

                    final MRGSMap object = new MRGSMap()
                            .addObject("GET", getParams)
                            .addObject("POST", postParams)
                            .addObject("SENDING_PARAMS", sendingParams);
                    MRGSLog.vp("billing params2Send = " + object);

                    // The sku is marked as waiting before sending, so a second update for it is
                    // held back until an answer arrives.
                    google.pendingReceiptSkus.add(purchase.getSkus().get(0));
                    MRGSTransferManager.send(object);

                    MRGSLog.verbose("информация о товаре отправлена");
                    return;
                }

                // Reached when the purchase's first sku has no loaded product.
                google.notifyError(MRGSBillingError.newMrgsError(3, "[MRGS] purchaseComplete. Ошибка при покупке item is null"), google.getProductInfo(purchase.getSkus().get(0)));
                return;
            // Pending purchases are reported without a receipt check; an unknown sku gets a bare
            // item and a missing saved payload an empty string.
            case Purchase.PurchaseState.PENDING:
                final MRGSBillingEntities.Transaction transaction = MRGSBillingEntities.Transaction.fromPurchase(purchase);

                final Optional<SkuPurchaseItem> pendingItem = google.findProduct(purchase.getSkus().get(0));

                final MRGSPurchaseItem product = pendingItem.hasFirstValue() ? pendingItem.get() : new MRGSPurchaseItem(purchase.getSkus().get(0));
                @SuppressWarnings("ConstantConditions") Optional<String> _developerPayload = google.getSavedDeveloperPayload(purchase.getSkus().get(0));
                final String pendingPayload = _developerPayload.hasFirstValue() ? _developerPayload.get() : "";

                final MRGSBillingEntities.MRGSBankPurchaseResult result = new MRGSBillingEntities.MRGSBankPurchaseResult(purchase.getSkus().get(0), product, transaction, pendingPayload);
                ExecutorHelper.postToMainThread(new PendingPurchaseTask(google, result));
        }
    }
}
