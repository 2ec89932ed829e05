/*
 * Implements the billing interface on top of Huawei in-app purchases: product lookup, starting
 * purchases, handling results, receipt verification and restore. Any work that needs the store is
 * wrapped in a Runnable, queued in pendingTasks and run in order once connectToService sees
 * isEnvReady succeed, so billingInit must set iapClient first. Product queries fill productCache,
 * and purchase, completion and restore all rely on it to resolve SKUs. proceedPurchase parses a
 * purchase and passes confirmed ones to completePurchase, which either flags a transaction already
 * registered for the user or sends a receipt through verifyPurchase. Outcomes reach listeners
 * through runnables posted to the main thread, and failures go through reportFailure.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.appcompat.widget.l_2;
import com.google.android.play.core.appupdate.TextAndFileUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import helpers.Helpers;
import optional.Optional;
import net.Pair2;
import purchase.PurchaseItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HuaweiBilling extends MRGSBilling
{
    /**
     * Created lazily by getInstance. The constructor is public, so other instances can exist, and
     * ProductInfoFetcher reports its errors against this one.
     */
    public static HuaweiBilling instance;
    /**
     * Set when an isEnvReady request starts. Only the failure listener resets it, so while it is
     * true connectToService sends no further request.
     */
    public boolean connecting;
    public boolean autoRestore;
    public IapClient iapClient;
    /**
     * True from the start of restoreTransaction until the restored queue empties. It is volatile
     * so that a clear made on another thread is seen by the next restoreTransaction check.
     */
    public volatile boolean restoring;
    public Optional<MRGSBillingDelegate> delegate = (Optional) Optional.EMPTY;
    public Optional<MRGSBillingDelegateEx> delegateEx = (Optional) Optional.EMPTY;
    /**
     * Maps each SKU to its product details and is filled from product-info responses. findProduct,
     * startPurchase and restoreTransaction depend on it being populated first.
     */
    public final Map<String, PurchaseItem> productCache = new ConcurrentHashMap<>();
    /**
     * Purchases found by the current restore. finishRestoredPurchase removes one entry per call
     * and signals completion when the queue empties.
     */
    public final ConcurrentLinkedQueue<PurchaseResultInfo> restoredPurchases = new ConcurrentLinkedQueue<>();
    /**
     * The last request given to startPurchase. It supplies the SKU and payload when a failure,
     * cancellation or parse error arrives without them.
     */
    public Optional<MRGSBillingEntities.MRGSBankPurchaseRequest> pendingRequest = (Optional) Optional.EMPTY;
    /**
     * completePurchase consults it to detect a transaction already recorded for the current user,
     * and requestSuccess records transactions of types other than cons in it.
     */
    public l_2 transactionRegistry = new l_2(8);
    /**
     * Store work waiting for isEnvReady to succeed. connectToService's success listener drains it
     * in FIFO order.
     */
    public ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();

    public HuaweiBilling()
    {
    }

    // Removes one handled restored purchase and reports completion when none are left.
    public static void finishRestoredPurchase(HuaweiBilling billing)
    {
        // Calls made outside a restore are ignored. Each call drops one entry regardless of which
        // purchase finished; with three restored purchases, the third call empties the queue and
        // posts RestoreCompletedRunnable.
        if (billing.restoring)
        {
            billing.restoredPurchases.poll();
            if (billing.restoredPurchases.isEmpty())
            {
                billing.restoring = false;
                ExecutorHelper.postToMainThread(new RestoreCompletedRunnable(billing));
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls create a single shared instance.
     */
    public static synchronized HuaweiBilling getInstance()
    {
        if (instance == null)
        {
            instance = new HuaweiBilling();
        }
        return instance;
    }

    @Override
    public void setDelegate(MRGSBillingDelegate delegate)
    {
        MRGSLog.function();
        this.delegate = Optional.ofNullable(delegate);
    }

    @Override
    public void setDelegateEx(MRGSBillingDelegateEx delegate)
    {
        this.delegateEx = Optional.ofNullable(delegate);
    }

    @Override
    public void autoRestoreTransactions(boolean isAutoRestore)
    {
        MRGSLog.verbose("d0 autoRestoreTransactions is " + (isAutoRestore ? "enabled" : "disabled"));
        autoRestore = isAutoRestore;
    }

    @Override
    public void isBillingAvailable(final Context context, final MRGSBilling.MRGSBillingAvailableCallback callback)
    {
        checkBillingAvailable();

        // The callback is answered only after this queued task runs, that is, after isEnvReady
        // succeeds. The task then posts AvailabilityReplyTask, which calls onAvailable(false).
        Runnable availabilityTask = new BillingAvailabilityTask(this, callback);

        checkBillingAvailable();

        pendingTasks.add(availabilityTask);
        connectToService();
    }

    /**
     * Logs and always returns false. Callers invoke it before queuing work but do not act on the
     * result.
     */
    public final boolean checkBillingAvailable()
    {
        MRGSLog.verbose("isBillingAvailable: false");
        return false;
    }

    @Override
    public String getBillingName()
    {
        return "huawei";
    }

    @Override
    public void buyItem(String productId)
    {
        MRGSLog.function();
        MRGSLog.function();
        // Delegates with no old SKU and an empty developer payload.
        buyItem(productId, null, "");
    }

    @Override
    public void requestFail(int errorCode, String errorText, String sku, MRGSMap params)
    {
        Optional<PurchaseItem> product;
        if (sku == null)
        {
            // When the server answer has no SKU, the product of the last started purchase is
            // assumed.
            sku = pendingRequest.hasFirstValue() ? pendingRequest.get().getProductIdentifier() : null;
        }
        // A known SKU clears only its own pending-receipt mark, while an unknown or null SKU
        // clears every mark, so no receipt stays blocked in verifyPurchase.
        product = findProduct(sku);
        if (product.hasFirstValue())
        {
            pendingReceiptSkus.remove(sku);
        }
        else
        {
            pendingReceiptSkus.clear();
        }
        // The flag passed to reportFailure is false, so a report is also sent through PayLog.
        reportFailure(MRGSBillingError.newMrgsError(errorCode, errorText), product.hasFirstValue() ? product.get() : null, false);
    }

    @Override
    public void requestSuccess(String answer, String sku, MRGSMap params)
    {
        MRGSLog.function(true);
        MRGSLog.verbose("d0 requestSuccess answer: " + answer);
        Optional<PurchaseItem> found = findProduct(sku);

        // An answer for a SKU missing from productCache clears all pending marks and is reported
        // as error 3, with a placeholder item carrying only the SKU.
        if (!found.hasFirstValue())
        {
            MRGSError err2 = MRGSBillingError.newMrgsError(3, "Unknown sku: " + sku);
            pendingReceiptSkus.clear();
            MRGSPurchaseItem productInfo = new MRGSPurchaseItem(sku);
            reportFailure(err2, productInfo, false);
            return;
        }

        // Removing the mark lets verifyPurchase send a receipt for this SKU again.
        pendingReceiptSkus.remove(sku);
        PurchaseItem item = found.get();

        MRGSLog.function(true);

        // Consumables go to OwnedPurchasesTask. Every other type first records its transaction id
        // with the current user id (empty if none) in transactionRegistry, then goes to
        // OwnedPurchasesTask2.
        if (item.getType().equals("cons"))
        {
            MRGSLog.function();
            ExecutorHelper.execute(new OwnedPurchasesTask(this, item));
        }
        else
        {
            Optional userId = MRGSUsers.instance().getCurrentUserId();
            transactionRegistry.h(item.transactionId, (String)(userId.hasFirstValue() ? userId.get() : ""));

            MRGSLog.function();
            ExecutorHelper.execute(new OwnedPurchasesTask2(this, item));
        }
    }

    /**
     * Validates a purchase request, then queues the store call until the connection is ready. The
     * checks run in this order: known SKU (products must have been requested first), current
     * activity, signed-in user, payload size. The first check that fails reports through
     * reportFailure and stops.
     */
    public final void startPurchase(final MRGSBillingEntities.MRGSBankPurchaseRequest request)
    {
        MRGSLog.function();
        MRGSIntegrationCheck.getInstance().purchaseRequested = true;
        // Stored before any check, so later failure and cancel handling can recover this request's
        // SKU and payload.
        pendingRequest = Optional.of(request);
        Activity activity = MRGService.instance().getCurrentActivity();
        Optional<PurchaseItem> product = findProduct(request.productIdentifier);

        if (!product.hasFirstValue())
        {
            MRGSError error =
                    MRGSBillingError.newMrgsError(
                            3, "Invalid SKU: " + request.productIdentifier);
            MRGSPurchaseItem purchaseItem = new MRGSPurchaseItem(request.productIdentifier);
            reportFailure(error, purchaseItem, false);
            return;
        }

        final PurchaseItem item = product.get();

        if (activity == null)
        {
            MRGSError error =
                    MRGSBillingError.newMrgsError(1, "[MRGS] BuyItem: activity is null");
            reportFailure(error, item, false);
            return;
        }

        if (!MRGSUsers.instance().getCurrentUserId().hasFirstValue())
        {
            MRGSError error = MRGSBillingError.userUnknownError();
            reportFailure(error, item, false);
            return;
        }

        final String developerPayload = (String)request.getDeveloperPayload().orElse(null);

        // The limit counts bytes in the platform's default encoding, not characters. On Android
        // that encoding is UTF-8, so 128 Cyrillic letters (256 bytes) are rejected.
        if (developerPayload != null && developerPayload.getBytes().length > 255)
        {
            String message = "[MRGS] BuyItem: developerPayload length exceeded (MAX 255)";
            MRGSError error = MRGSBillingError.newMrgsError(1, message);
            reportFailure(error, item, false);
            return;
        }

        // Saved under the SKU before the store call, so completePurchase and reportFailure can
        // attach the payload to their results.
        saveDeveloperPayload(request.getProductIdentifier(), developerPayload);
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                MRGSLog.vp("d0 call createPurchaseIntent");
                MRGSMetrics.addMetric(-2, 1, 2, 2);

                PurchaseIntentReq req = new PurchaseIntentReq();
                req.setProductId(item.sku);
                // The cached type string of the product is converted to the store's price type.
                req.setPriceType(Helpers.toPriceType(item.type));

                if (request.hasDeveloperPayload())
                {
                    req.setDeveloperPayload((String)request.getDeveloperPayload().get());
                }

                // A successful intent is only logged; a failure to create it is reported as error
                // 1 with the exception text.
                iapClient.createPurchaseIntent(req)
                        .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>()
                        {
                            @Override
                            public void onSuccess(PurchaseIntentResult result)
                            {
                                MRGSLog.debug("d0 createPurchaseIntent success");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener()
                        {
                            @Override
                            public void onFailure(Exception e)
                            {
                                MRGSLog.error("d0 createPurchaseIntent failure: " + e);
                                reportFailure(MRGSBillingError.newMrgsError(1, "" + e), item, false);
                            }
                        });
            }
        };

        checkBillingAvailable();

        // Queued rather than run directly: connectToService executes it on its listener's thread
        // once isEnvReady succeeds.
        pendingTasks.add(r);
        connectToService();
    }

    @Override
    public MRGSPurchaseItem getProductInfo(String paramString)
    {
        Optional<PurchaseItem> product = findProduct(paramString);
        // Unknown SKUs get a fresh placeholder holding only the SKU, so callers never receive
        // null.
        return product.hasFirstValue() ? product.get() : new MRGSPurchaseItem(paramString);
    }

    @Override
    public void getProductsInfoFromPurchaseInfo(ArrayList<MRGSPurchaseItem> purchaseItemList)
    {
        MRGSLog.function();

        // A null or empty list is answered asynchronously with error 3 through ProductsErrorTask,
        // without any store request.
        if (purchaseItemList != null && !purchaseItemList.isEmpty())
        {
            List<Pair<String, String>> items = new ArrayList<>(purchaseItemList.size());

            for (MRGSPurchaseItem mrgsPurchaseItem : purchaseItemList)
            {
                // Each item contributes its SKU and type string, which ProductInfoFetcher uses to
                // choose the price type.
                items.add(new Pair<>(mrgsPurchaseItem.getSku(), mrgsPurchaseItem.getType()));
            }

            getProductsInfoWithTypes((ArrayList<Pair<String, String>>)items);
        }
        else
        {
            MRGSError error = MRGSBillingError.newMrgsError(3, "getProductsInfoFromPurchaseInfo with empty products");
            MRGSBillingEntities.MRGSBankProductsResponse response = new MRGSBillingEntities.MRGSBankProductsResponse(error);
            ExecutorHelper.postToMainThread(new ProductsErrorTask(this, response));
        }
    }

    @Override
    public void getProductsInfoWithTypes(ArrayList<Pair<String, String>> purchaseInfoList)
    {
        MRGSLog.function();
        MRGSBillingEntities.MRGSBankProductsRequest request = new MRGSBillingEntities.MRGSBankProductsRequest();

        for (Pair<String, String> pair : purchaseInfoList)
        {
            // pair.first is the SKU and pair.second the type, for example ("gems_100", "cons").
            request.add(pair.first, pair.second);
        }

        requestProductsInfoWithRequest(request);
    }

    @Override
    public void redeemPromoCode(String sku)
    {
    }

    @Override
    public boolean isBillingAvailable(Context context)
    {
        MRGSLog.function();
        checkBillingAvailable();
        // Answers synchronously with false, without contacting the store.
        return false;
    }

    @Override
    public void buyItem(String sku, String oldSku)
    {
        MRGSLog.function();
        // The three-argument overload does not use oldSku.
        buyItem(sku, oldSku, "");
    }

    @Override
    public void buyItem(MRGSPurchaseItem purchase)
    {
        MRGSLog.function();

        // A null item still goes through buyItem with a null SKU, which reports error 3.
        if (purchase == null)
        {
            buyItem(null, null, "");
        }
        else
        {
            buyItem(purchase.getSku(), null, purchase.getDeveloperPayload());
        }
    }

    @Override
    public void buyItem(String sku, String oldSku, String developerPayload)
    {
        MRGSLog.function();

        // A null SKU is reported as error 3 with no item. Otherwise a request carrying the given
        // payload goes to startPurchase.
        if (sku == null)
        {
            MRGSError error = MRGSBillingError.newMrgsError(
                    3,
                    "Sku can not be null");
            reportFailure(error, null, false);
        }
        else
        {
            MRGSBillingEntities.MRGSBankPurchaseRequest request =
                    new MRGSBillingEntities.MRGSBankPurchaseRequest(sku, developerPayload);
            startPurchase(request);
        }
    }

    @Override
    public void buyItem(MRGSBillingEntities.MRGSBankPurchaseRequest request)
    {
        // A null request is reported as error 3 with no item.
        if (request == null)
        {
            MRGSError error = MRGSBillingError.newMrgsError(
                    3,
                    "MRGSBankPurchaseRequest can not be null");
            reportFailure(error, null, false);
        }
        else
        {
            Optional<String> optional = request.oldSubscriptionIdentifier;

            if (optional.hasFirstValue())
            {
                String oldCode = optional.get();
                Optional payload = request.developerPayload;

                String developerPayload = payload.hasFirstValue() ? (String)payload.get() : "";
            }
            else
            {
                startPurchase(request);
            }
        }
    }

    @Override
    public void changeItem(String paramString1, String paramString2, String paramString3)
    {
    }

    @Override
    public void changeItem(String paramString1, String paramString2, String paramString3,
                           String paramString4)
    {
    }

    @Override
    public void changeItem(MRGSPurchaseItem paramMRGSPurchaseItem1,
                           MRGSPurchaseItem paramMRGSPurchaseItem2)
    {
    }

    @Override
    public void onPause()
    {
        MRGSLog.function();
    }

    @Override
    public void onResume()
    {
        MRGSLog.function();
        // Resuming retries the connection. While an earlier attempt has left connecting true,
        // nothing new is sent.
        connectToService();
    }

    /**
     * Sorts a purchase result by return code. A code of 0 with data continues on the executor
     * through PurchaseResultTask, 60000 is reported as a user cancellation, and any other code is
     * reported as a store error.
     */
    public void onPurchaseResult(int returnCode, PurchaseResultInfo purchaseResultInfo)
    {
        MRGSLog.function();

        // A code of 0 without data falls to the error branch and is reported as code 0 with the
        // message "unknown".
        if (returnCode == 0 && purchaseResultInfo != null)
        {
            MRGSMetrics.addMetric(-2, 1, 1, 3);
            MRGSLog.function();
            final PurchaseResultInfo info = purchaseResultInfo;
            ExecutorHelper.execute(new PurchaseResultTask(this, info));
        }
        else
        {
            MRGSPurchaseItem item = null;
            String productIdentifier = "";

            if (returnCode == 60000)
            {
                MRGSMetrics.addMetric(-2, 1, 2, 12);
                MRGSLog.function();

                if (pendingRequest.hasFirstValue())
                {
                    item = new MRGSPurchaseItem(pendingRequest.get().productIdentifier);
                }

                String sku = (item != null) ? item.getSku() : "";
                MRGSError error = MRGSBillingError.newMrgsError(0, "User canceled purchase");
                // The payload comes from the last purchase request; a missing request, a null
                // Optional or an empty Optional all become an empty string.
                Optional payload = (pendingRequest.hasFirstValue()) ? pendingRequest.get().developerPayload : Optional.of("");
                payload = (payload != null && payload.hasFirstValue()) ? payload : Optional.of("");
                MRGSBillingEntities.MRGSBankPurchaseResult result =
                        new MRGSBillingEntities.MRGSBankPurchaseResult(sku, item, error, (String)payload.get());
                // The cancellation is posted as a result carrying error code 0 instead of going
                // through reportFailure, so no PayLog report is sent.
                ExecutorHelper.postToMainThread(new CancelledPurchaseRunnable(HuaweiBilling.this, result));
            }
            else
            {
                MRGSMetrics.addMetric(-2, 1, 2, 4);

                final String errorMsg = "" + (purchaseResultInfo != null ? purchaseResultInfo.getErrMsg() : "unknown");

                MRGSLog.function();
                MRGSLog.error("proceedPurchasesError: " + errorMsg);

                // The product comes from the pending request. With no pending request, the empty
                // SKU misses the cache and item stays null.
                Optional<PurchaseItem> found = findProduct(
                        pendingRequest.hasFirstValue() ? pendingRequest.get().getProductIdentifier() : productIdentifier);
                // The store's return code and message are passed on unchanged under the com.huawei
                // domain instead of being mapped to an MRGS code.
                MRGSError error = new MRGSBillingError("com.huawei", returnCode, errorMsg);
                reportFailure(error, found.hasFirstValue() ? found.get() : item, false);
            }
        }
    }

    /**
     * Parses the purchase JSON and routes the purchase by its state. It handles both new results
     * and each restored purchase.
     */
    public final void proceedPurchase(PurchaseResultInfo purchaseResultInfo) {
        MRGSLog.function();
        InAppPurchaseData purchaseData;
        try
        {
            purchaseData = new InAppPurchaseData(
                    purchaseResultInfo.getInAppPurchaseData());
        }
        catch (Exception e)
        {
            MRGSLog.verbose("d0 proceedPurchase failed: " + e);
            String pid = "";
            if (pendingRequest.hasFirstValue())
            {
                pid = pendingRequest.get().productIdentifier;
            }
            reportFailure(MRGSBillingError.newMrgsError(3, "" + e), getProductInfo(pid),
                          false);
            return;
        }

        int state = purchaseData.getPurchaseState();
        switch (state)
        {
            // State 0 continues to completion, and Integer.MIN_VALUE goes to
            // PendingPurchaseRunnable. Any other state fails with error 0, and the message names
            // the state.
            case 0:
                completePurchase(purchaseData, purchaseResultInfo);
                break;

            case Integer.MIN_VALUE:
                reportUnknownPurchase(purchaseData, purchaseResultInfo);
                break;

            default:
                reportFailure(MRGSBillingError.newMrgsError(0, "proceedPurchase state: "
                        + purchaseData.getPurchaseState()), getProductInfo(purchaseData.getProductId()), false);
        }
    }

    /**
     * Finishes a state-0 purchase. It copies the order id, return code and token onto the cached
     * product and builds the purchase result. It then either posts the result as a duplicate or
     * sends the receipt for verification.
     */
    public final void completePurchase(final InAppPurchaseData purchaseData, final PurchaseResultInfo purchaseResultInfo)
    {
        MRGSLog.function();

        final String sku = purchaseData.getProductId();
        Optional<PurchaseItem> found = findProduct(sku);
        boolean isDuplicate = false;

        if (found.hasFirstValue())
        {
            final PurchaseItem item = found.get();
            // The cached PurchaseItem itself is changed, so later lookups of this SKU see the
            // latest transaction.
            item.transactionId = purchaseData.getOrderID();
            item.resultCode = purchaseResultInfo.getReturnCode();
            item.purchaseToken = purchaseData.getPurchaseToken();

            String purchaseData1 = purchaseResultInfo.getInAppPurchaseData();
            String dataSignature = purchaseResultInfo.getInAppDataSignature();
            Optional<String> payloadOk = getSavedDeveloperPayload(sku);
            // The payload saved by startPurchase is attached; an absent payload becomes an empty
            // string.
            String payload = payloadOk.hasFirstValue() ? payloadOk.get() : "";

            MRGSLog.vp("purchaseData = " + purchaseData1);
            MRGSLog.vp("dataSignature = " + dataSignature);
            MRGSLog.vp("payload = " + payload);

            MRGSBillingEntities.Transaction transaction = new MRGSBillingEntities.Transaction();
            transaction.transactionId = purchaseData.getOrderID();
            Optional<MRGSBillingEntities.MRGSBankPurchaseResult> result = Optional.of(
                    new MRGSBillingEntities.MRGSBankPurchaseResult(
                            item.getSku(),
                            item,
                            transaction,
                            payload));

            l_2 registry = transactionRegistry;
            String transactionId = transaction.transactionId;
            Optional userId = MRGSUsers.instance().getCurrentUserId();
            String user = (String)(userId.hasFirstValue() ? userId.get() : "");

            // A transaction already registered for this user is not verified again.
            if (!TextAndFileUtils.isEmpty(transactionId) && !TextAndFileUtils.isEmpty(user))
            {
                // On first use, or when it is empty, the list in registry.b is loaded from
                // registry.e() or started empty. It is then searched for a map holding this
                // transaction and user. Both steps run under the lock on registry.a.
                synchronized (registry.a)
                {
                    if ((MRGSList)registry.b == null || ((MRGSList)registry.b).size() == 0)
                    {
                        Optional saved = registry.e();
                        registry.b = saved.hasFirstValue() ? (MRGSList)saved.get() : new MRGSList();
                    }
                    MRGSMap entry = new MRGSMap();
                    entry.addObject("transaction", transactionId);
                    entry.addObject("userId", user);
                    isDuplicate = ((MRGSList)registry.b).contains(entry);
                }
            }

            // Duplicates are posted to DuplicatePurchaseTask without verification. When either the
            // order id or the user id is empty, the check is skipped and verification always runs.
            if (isDuplicate)
            {
                if (result.hasFirstValue())
                {
                    MRGSBillingEntities.MRGSBankPurchaseResult purchaseResult = result.get();
                    Runnable r = new DuplicatePurchaseTask(this, purchaseResult);
                    ExecutorHelper.postToMainThread(r);
                }
            }
            else
            {
                verifyPurchase(purchaseData, purchaseResultInfo, item, payload);
            }

        }
        else
        {
            // A state-0 purchase whose SKU is not in productCache is reported as error 3 with a
            // placeholder item.
            String message = "[MRGS] purchaseComplete. Ошибка при покупке item is null";
            MRGSError error = MRGSBillingError.newMrgsError(3, message);
            reportFailure(error, getProductInfo(sku), false);
        }
    }

    /**
     * Reports a purchase in the Integer.MIN_VALUE state to PendingPurchaseRunnable with its order
     * id and saved payload, without verifying it. Unknown SKUs get a placeholder item.
     */
    public final void reportUnknownPurchase(InAppPurchaseData purchaseData,
                                            final PurchaseResultInfo purchaseResultInfo) {
        MRGSBillingEntities.Transaction transaction = new MRGSBillingEntities.Transaction();
        transaction.transactionId = purchaseData.getOrderID();

        purchaseResultInfo.getInAppDataSignature();
        final String sku = purchaseData.getProductId();
        Optional<PurchaseItem> product = findProduct(sku);
        MRGSPurchaseItem item =
                product.hasFirstValue()
                        ? product.get()
                        : new MRGSPurchaseItem(sku);

        Optional<String> payloadOk = getSavedDeveloperPayload(sku);
        String payload = payloadOk.hasFirstValue() ? payloadOk.get() : "";

        MRGSBillingEntities.MRGSBankPurchaseResult result =
                new MRGSBillingEntities.MRGSBankPurchaseResult(sku, item, transaction, payload);
        ExecutorHelper.postToMainThread(new PendingPurchaseRunnable(HuaweiBilling.this, result));
    }

    /**
     * Common failure path. It logs the item, sends a PayLog report unless the flag is true, and
     * posts a failed result with the item's SKU and saved payload to PurchaseFailRunnable on the
     * main thread. Every call in this class passes false.
     */
    public final void reportFailure(MRGSError error, MRGSPurchaseItem item, boolean paramBoolean)
    {
        MRGSLog.function(true);
        String message = "Answer from server " + error.getErrorText();
        PayLog.logPurchaseItem("requestFail", message, item);
        if (!paramBoolean)
        {
            PayLog.getInstance().sendReport(error.getErrorText());
        }
        // A null item yields an empty product identifier in the result.
        String productIdentifier = (item != null) ? item.getSku() : "";
        Optional<String> payloadOk = getSavedDeveloperPayload(item != null ? item.getSku() : null);
        String payload = payloadOk.hasFirstValue() ? payloadOk.get() : "";
        MRGSBillingEntities.MRGSBankPurchaseResult result =
                new MRGSBillingEntities.MRGSBankPurchaseResult(productIdentifier, item, error, payload);
        ExecutorHelper.postToMainThread(new PurchaseFailRunnable(this, result));
    }

    @Override
    public void requestProductsInfoWithRequest(final MRGSBillingEntities.MRGSBankProductsRequest request)
    {
        MRGSLog.function();
        MRGSIntegrationCheck.getInstance().productsRequested = true;
        Optional.of(request);

        // An empty request fails at once with error 3, and nothing is queued.
        if (request.isEmpty())
        {
            MRGSError error =
                    MRGSBillingError.newMrgsError(
                            3, "productsRequest with empty products");
            MRGSBillingEntities.MRGSBankProductsResponse response =
                    new MRGSBillingEntities.MRGSBankProductsResponse(error);
            ExecutorHelper.postToMainThread(new ProductsErrorTask(this, response));
            return;
        }

        Runnable fetchTask = new Runnable()
        {
            @Override
            public void run()
            {
                // Runs after ProductInfoFetcher has worked through every type group. It is not
                // called if a query failed with IapApiException.
                ProductInfoFetcher.ProductInfoCallback callback = new ProductInfoFetcher.ProductInfoCallback()
                {
                    @Override
                    public void onProductInfoReady(List<PurchaseItem> products)
                    {
                        for (PurchaseItem item : products)
                        {
                            MRGSLog.function();
                            MRGSLog.debug("add item sku: " + item.getSku() + "; item: " + item);
                            // Each returned product replaces any earlier entry for its SKU.
                            productCache.put(item.getSku(), item);
                            MRGSLog.debug("size: " + productCache.size());
                        }

                        // SKUs that were requested but not returned are listed as missing; for
                        // example, a request for A, B and C that returns A and C gives missing
                        // [B]. SKUs with an unknown type are never queried, so they end up here.
                        LinkedList<String> missing = new LinkedList<>();
                        HashSet<String> received = new HashSet<>();
                        for (PurchaseItem item : products)
                        {
                            received.add(item.getSku());
                        }
                        for (Pair2<String, String> entry : request.getItems())
                        {
                            if (!received.contains(entry.first))
                            {
                                missing.add(entry.first);
                            }
                        }

                        MRGSBillingEntities.MRGSBankProductsResponse response =
                                new MRGSBillingEntities.MRGSBankProductsResponse(products, missing);
                        ExecutorHelper.postToMainThread(new ProductsResponseTask(HuaweiBilling.this, response));
                    }
                };
                // fetchNext sends the first type query, and each further query is chained from the
                // fetcher's listeners.
                new ProductInfoFetcher(request, iapClient, callback).fetchNext();
            }
        };

        checkBillingAvailable();

        pendingTasks.add(fetchTask);
        connectToService();
    }

    /**
     * Must run before any method that reaches connectToService, because those methods use
     * iapClient.
     */
    public void billingInit(final Context context)
    {
        MRGSLog.verbose("d0 init");
        iapClient = Iap.getIapClient(context);
        connectToService();
    }

    @Override
    public void restoreTransaction()
    {
        MRGSLog.function();
        MRGSIntegrationCheck.getInstance().restoreRequested = true;
        // With no cached products nothing is restored and restoring stays false, because restored
        // purchases are resolved against productCache.
        if (productCache.isEmpty())
        {
            MRGSLog.verbose("restoreTransaction called but products list is empty");
            return;
        }
        // Only one restore runs at a time; a second call during a restore only logs.
        if (restoring)
        {
            MRGSLog.verbose("restoreTransaction is already running");
            return;
        }
        restoring = true;
        final HuaweiBilling me = this;
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                // When the queue is drained, this task hands the fetch to ExecutorHelper instead
                // of running it on the connection listener's thread.
                ExecutorHelper.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Cleared before fetching, so entries from an earlier restore are not
                        // counted.
                        restoredPurchases.clear();
                        OwnedPurchasesFetcher fetcher =
                                new OwnedPurchasesFetcher(iapClient,
                                                  new OwnedPurchasesFetcher.OwnedPurchasesCallback()
                                                  {
                                                      @Override
                                                      public void onOwnedPurchases(List<PurchaseResultInfo> purchases)
                                                      {
                                                          restoredPurchases.addAll(purchases);
                                                          // When nothing is owned, the restore ends here.
                                                          // Otherwise each purchase is processed, and
                                                          // completion waits for finishRestoredPurchase to
                                                          // drain the queue.
                                                          if (restoredPurchases.isEmpty())
                                                          {
                                                              MRGSLog.verbose("restoreTransaction list is empty");
                                                              restoring = false;
                                                              ExecutorHelper.postToMainThread(new RestoreCompletedRunnable(me));
                                                          }
                                                          else
                                                          {
                                                              // Iterating leaves the entries in place; only
                                                              // finishRestoredPurchase removes them.
                                                              for (PurchaseResultInfo info : restoredPurchases)
                                                              {
                                                                  proceedPurchase(info);
                                                              }
                                                          }
                                                      }
                                                  });
                        fetcher.fetchNext();
                    }
                });
            }
        };

        checkBillingAvailable();

        pendingTasks.add(r);
        connectToService();
    }

    /**
     * Sends a receipt check to the server unless a check for this SKU is still waiting for an
     * answer.
     */
    public final void verifyPurchase(final InAppPurchaseData purchaseData,
                                     final PurchaseResultInfo purchaseResultInfo,
                                     final PurchaseItem item, final String payload)
    {
        // The SKU is marked before sending, and requestSuccess or requestFail removes the mark. A
        // second completion for the same SKU in between therefore sends nothing.
        if (!pendingReceiptSkus.contains(purchaseData.getProductId()))
        {
            // The receipt is a JSON object holding the store signature and the raw purchase data.
            String receipt = MRGSJson.stringWithMap(new MRGSMap()
                    .addObject("signature", purchaseResultInfo.getInAppDataSignature())
                    .addObject("data", purchaseResultInfo.getInAppPurchaseData()));
            ProductInfo info = item.productInfo;
            RequestParams.ReceiptCheckRequest request = new RequestParams.ReceiptCheckRequest(false, false)
                    .setBilling("huawei").setProductIdentifier(item.getSku())
                    .setTransactionId(purchaseData.getOrderID()).setTransactionReceipt(receipt)
                    .setUserId(getUserProductKey(item.getSku()).orElse(""));
            request.bodyParams.put("developerPayload", payload);
            request.queryParams.put("sq", item.getSku());
            // Micros are converted to units with the product's currency; for example, 1990000
            // micros becomes 1.99. Without a positive micros price, the cached item price is sent
            // instead.
            if (info != null && info.getMicrosPrice() > 0) request.setPriceWithLocale(info.getMicrosPrice() * 0.000001d, info.getCurrency());
            else request.setPrice(item.price);
            pendingReceiptSkus.add(item.getSku());
            MRGSTransferManager.send(request.toMap());
        }
    }

    /**
     * Returns an empty Optional for a null SKU or for one that is not in productCache.
     */
    public final Optional<PurchaseItem> findProduct(String sku)
    {
        MRGSLog.function();

        if (sku != null && productCache.containsKey(sku))
        {
            PurchaseItem item = productCache.get(sku);
            MRGSLog.debug("getProductInfoInternal item is: " + item);
            return Optional.ofNullable(item);
        }
        else
        {
            MRGSLog.debug("getProductInfoInternal item is: null");
            return (Optional) Optional.EMPTY;
        }
    }

    /**
     * Makes one store readiness request per connection attempt and runs the queued work when it
     * succeeds.
     */
    public final void connectToService()
    {
        MRGSLog.debug("d0 connectToService: connected=" + "false" + " connecting=" + connecting);

        if (!connecting)
        {
            connecting = true;
            Task<IsEnvReadyResult> task = iapClient.isEnvReady(true);
            task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>()
            {
                @Override
                public void onSuccess(IsEnvReadyResult result)
                {
                    MRGSLog.debug("d0 requestBilling: onBillingSetupFinished");
                    Runnable task;
                    while ((task = pendingTasks.poll()) != null) task.run();
                }
            }).addOnFailureListener(new OnFailureListener()
            {
                @Override
                public void onFailure(Exception e)
                {
                    MRGSLog.error("d0 !onBillingSetupFinished: " + e);
                    // Only failure resets the flag, so the next connectToService call retries;
                    // queued tasks stay queued until then.
                    connecting = false;
                }
            });
        }
    }

    /**
     * Collects owned purchases of all three price types with one store request at a time, then
     * calls the callback once with the combined list.
     */
    public static class OwnedPurchasesFetcher implements OnSuccessListener<OwnedPurchasesResult>,
                                                          OnFailureListener
    {
        public interface OwnedPurchasesCallback
        {
            void onOwnedPurchases(List<PurchaseResultInfo> purchases);
        }

        public IapClient iapClient;
        /**
         * Price types still to query; fetchNext removes one per request.
         */
        public final Queue<Integer> priceTypeQueue = new LinkedList<>();
        /**
         * Accumulates results across all three requests and is only ever appended to.
         */
        public final List<PurchaseResultInfo> purchases = new ArrayList<>();
        public OwnedPurchasesCallback callback;

        public OwnedPurchasesFetcher(final IapClient c, final OwnedPurchasesCallback cb)
        {
            super();
            iapClient = c;
            callback = cb;
            priceTypeQueue.add(IapClient.PriceType.IN_APP_CONSUMABLE);     // 0: consumables
            priceTypeQueue.add(IapClient.PriceType.IN_APP_NONCONSUMABLE);  // 1: non-consumables
            priceTypeQueue.add(IapClient.PriceType.IN_APP_SUBSCRIPTION);   // 2: subscriptions
        }

        // OnSuccessListener
        @Override
        public void onSuccess(OwnedPurchasesResult result)
        {
            List<String> purchaseDataList = result.getInAppPurchaseDataList();
            List<String> signatureList = result.getInAppSignature();
            // Data and signature lists are paired by index and cut to the shorter one; for
            // example, 3 data entries and 2 signatures give 2 purchases. Each purchase gets return
            // code 0 so it can go through proceedPurchase.
            if (purchaseDataList != null && signatureList != null)
            {
                for (int i = 0; i < purchaseDataList.size() && i < signatureList.size(); i++)
                {
                    PurchaseResultInfo info = new PurchaseResultInfo();
                    info.setReturnCode(0);
                    info.setInAppPurchaseData(purchaseDataList.get(i));
                    info.setInAppDataSignature(signatureList.get(i));
                    purchases.add(info);
                }
            }

            fetchNext();
        }

        // OnFailureListener
        @Override
        public void onFailure(Exception e)
        {
            MRGSLog.verbose("obtainOwnedPurchases onFailure: " + e);
            // A failed type is skipped instead of ending the fetch, so the callback still fires
            // with whatever was found.
            fetchNext();
        }

        public void fetchNext()
        {
            Integer priceTypeInteger = priceTypeQueue.poll();

            if (priceTypeInteger != null)
            {
                OwnedPurchasesReq req = new OwnedPurchasesReq();
                req.setPriceType(priceTypeInteger);
                Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchases(req);

                // The fetcher acts as both listeners, so each response triggers the next fetchNext
                // call and only one request is outstanding at a time.
                task.addOnSuccessListener(this);
                task.addOnFailureListener(this);
            }
            else
            {
                // Reached once, after the last type's response. The callback receives the
                // fetcher's own list, not a copy.
                callback.onOwnedPurchases(purchases);
            }
        }
    }

    /**
     * Fetches product details for a request, one store query per price type, and returns the
     * converted PurchaseItems when all queries are done.
     */
    public static class ProductInfoFetcher implements OnSuccessListener<ProductInfoResult>,
                                                     OnFailureListener
    {
        public interface ProductInfoCallback
        {
            void onProductInfoReady(List<PurchaseItem> products);
        }

        public final ArrayList<PurchaseItem> products;
        /**
         * Maps each requested SKU to its type string, so that results, which carry only the
         * product id, get their type back. A later duplicate of a SKU overwrites the earlier type.
         */
        public final TreeMap<String, String> typeBySku = new TreeMap<>();
        /**
         * Queries still to send, each a price type with its SKU list, in the order consumable,
         * non-consumable, subscription. Empty groups are never added.
         */
        public final Queue<Pair2<Integer, List<String>>> pendingQueries = new LinkedList<>();
        public IapClient iapClient;
        public ProductInfoCallback callback;

        public ProductInfoFetcher(MRGSBillingEntities.MRGSBankProductsRequest request, IapClient c, ProductInfoCallback cb) {
            super();
            iapClient = c;
            callback = cb;
            products = new ArrayList<PurchaseItem>(request.getItems().size());

            // Сгруппировать продукты по типам: каждый запрос в HMS делается для одного типа.
            List<String> consList = new ArrayList<>();
            List<String> nonconsList = new ArrayList<>();
            List<String> subsList = new ArrayList<>();
            for (Pair2<String, String> item : request.getItems())
            {
                typeBySku.put(item.first, item.second);
                // Local tags that only choose a list below; their values do not match store price
                // types.
                final int STR_CONS = 0;
                final int STR_SUBS = 1;
                final int STR_NONCONS = 2;
                int found = -1;

                switch (item.second)
                {
                    case "cons":
                        found = STR_CONS;
                        break;

                    case "noncons":
                        found = STR_NONCONS;
                        break;

                    case "subs":
                        found = STR_SUBS;
                        break;
                }

                switch (found)
                {
                    case STR_CONS:
                        consList.add(item.first);
                        break;

                    case STR_NONCONS:
                        nonconsList.add(item.first);
                        break;

                    case STR_SUBS:
                        subsList.add(item.first);
                        break;

                    default:
                        // Unknown type strings are logged and not queried, but they stay in
                        // typeBySku.
                        MRGSLog.vp("d0 unknown product type: " + item.first);
                        break;
                }
            }

            if (!consList.isEmpty())
            {
                pendingQueries.add(new Pair2<Integer, List<String>>(IapClient.PriceType.IN_APP_CONSUMABLE, consList));
            }

            if (!nonconsList.isEmpty())
            {
                pendingQueries.add(new Pair2<Integer, List<String>>(IapClient.PriceType.IN_APP_NONCONSUMABLE, nonconsList));
            }

            if (!subsList.isEmpty())
            {
                pendingQueries.add(new Pair2<Integer, List<String>>(IapClient.PriceType.IN_APP_SUBSCRIPTION, subsList));
            }
        }

        // OnSuccessListener
        @Override
        public void onSuccess(ProductInfoResult result)
        {
            List<ProductInfo> processedProducts = result.getProductInfoList();

            if (processedProducts != null)
            {
                for (ProductInfo product : processedProducts)
                {
                    // A product whose id is not in typeBySku gets a null type.
                    String type = typeBySku.get(product.getProductId());
                    products.add(new PurchaseItem(product, type));
                }
            }

            fetchNext();
        }

        @Override
        public void onFailure(Exception e)
        {
            MRGSLog.vp("d0 onProductInfoReady " + e);

            // A store API error posts a products error and ends the chain, so the callback never
            // runs. Other exceptions skip to the next type.
            if (e instanceof IapApiException)
            {
                MRGSError error = MRGSBillingError.newMrgsError(3, "onProductInfoReady: "
                        + e);
                MRGSBillingEntities.MRGSBankProductsResponse response =
                        new MRGSBillingEntities.MRGSBankProductsResponse(error);
                // Posted against the shared getInstance object, not against the billing object
                // that started the fetch.
                ExecutorHelper.postToMainThread(new ProductsErrorTask(HuaweiBilling.getInstance(),
                                                                      response));
            }
            else
            {
                fetchNext();
            }
        }

        public void fetchNext()
        {
            Pair2<Integer, List<String>> req = pendingQueries.poll();

            if (req != null)
            {
                ProductInfoReq req2 = new ProductInfoReq();
                req2.setPriceType(req.first);
                req2.setProductIds(req.second);
                Task<ProductInfoResult> task = iapClient.obtainProductInfo(req2);

                task.addOnSuccessListener(this);
                task.addOnFailureListener(this);
            }
            else
            {
                // Called once every queued query has succeeded or failed with an exception other
                // than IapApiException. It passes all products collected so far.
                callback.onProductInfoReady(products);
            }
        }
    }

}
