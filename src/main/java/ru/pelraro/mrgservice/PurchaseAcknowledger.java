/*
 * Finds the Play Billing purchase that matches the requested SKU and makes sure it is acknowledged
 * before the pending result is recorded and delivered. It queries purchases of the request's type
 * synchronously, reports any non-OK response through notifyError, and returns silently when no
 * purchase matches. A purchase that is already acknowledged is tracked and delivered at once.
 * Otherwise acknowledgePurchase is called, and the same track-then-deliver step runs in its
 * callback on success, or notifyError runs on failure.
 */
package ru.pelraro.mrgservice;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.play.core.appupdate.TextAndFileUtils;

import optional.Optional;
import app.transactions.TransactionRecord;

import java.util.List;

public class PurchaseAcknowledger implements Runnable
{
    public final GoogleBilling purchaseManager;
    public final SkuPurchaseItem request;

    public PurchaseAcknowledger(GoogleBilling purchaseManager, SkuPurchaseItem request)
    {
        this.purchaseManager = purchaseManager;
        this.request = request;
    }

    @Override
    public void run()
    {
        BillingClient billingClient;
        String skuType;
        billingClient = purchaseManager.billingClient;
        // Only the exact SUBS type maps to subscriptions; any other type string is queried as
        // INAPP.
        if (request.type.equals(BillingClient.SkuType.SUBS))
        {
            skuType = BillingClient.SkuType.SUBS;
        }
        else
        {
            skuType = BillingClient.SkuType.INAPP;
        }

        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);

        BillingResult billingResult = purchasesResult.getBillingResult();
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
        {
            String debugMessage = billingResult.getDebugMessage();
            String debugText;
            // The error text uses the debug message when there is one, and the numeric response
            // code only when the message is empty.
            if (TextAndFileUtils.isNotEmpty(debugMessage))
            {
                debugText = "queryPurchases with debugMessage: " + debugMessage;
            }
            else
            {
                debugText = "queryPurchases with responseCode: " + billingResult.getResponseCode();
            }

            MRGSError error = MRGSBillingError.newGoogleError(
                    billingResult.getResponseCode(),
                    debugText
            );
            purchaseManager.notifyError(error, request);
            return;
        }

        List<Purchase> purchases = purchasesResult.getPurchasesList();
        Optional optAwaitingPurchase;
        if (purchases != null)
        {
            String itemId = request.sku;
            // Starts empty, so a list with no matching SKU leaves nothing to process.
            optAwaitingPurchase = (Optional) Optional.EMPTY;
            for (Purchase element : purchases)
            {
                // Only the first SKU of each purchase is compared, and the loop stops at the first
                // match, so a multi-SKU purchase matches only by its first SKU.
                if (element.getSkus().get(0).equals(itemId))
                {
                    optAwaitingPurchase = Optional.of(element);
                    break;
                }
            }
        }
        else
        {
            optAwaitingPurchase = (Optional) Optional.EMPTY;
        }

        // With no matching purchase the task returns without notifying anyone, and pendingResult
        // is not delivered.
        if (!(optAwaitingPurchase.hasFirstValue()))
        {
            return;
        }
        Purchase awaitingPurchase = (Purchase) optAwaitingPurchase.get();

        String transactionId = awaitingPurchase.getOrderId();
        Optional<String> userOpt = MRGSUsers.instance()
                .getCurrentUserId();
        // The record pairs the order id with the current user id, or with an empty string when no
        // user is known. It is final so the anonymous listener can capture it.
        final TransactionRecord record = new TransactionRecord(transactionId, userOpt.hasFirstValue() ? userOpt.get() : "");

        // In both branches tracking comes before delivery.
        if (awaitingPurchase.isAcknowledged())
        {
            purchaseManager.purchaseTracker.track(record);
            purchaseManager.deliverPurchaseResult(purchaseManager.pendingResult);
        }
        else
        {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(awaitingPurchase.getPurchaseToken())
                    .build();
            // acknowledge the purchase first, then record it
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener()
            {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult)
                {
                    // This callback runs later, when Play Billing answers, so pendingResult is
                    // read at that moment rather than when the task started.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        purchaseManager.purchaseTracker.track(record);
                        purchaseManager.deliverPurchaseResult(purchaseManager.pendingResult);
                    }
                    else
                    {
                        String debugMessage = billingResult.getDebugMessage();
                        String debugText;
                        if (TextAndFileUtils.isNotEmpty(debugMessage))
                        {
                            debugText = "onAcknowledgePurchaseResponse with debugMessage: " + debugMessage;
                        }
                        else
                        {
                            debugText = "onAcknowledgePurchaseResponse with responseCode: " + billingResult.getResponseCode();
                        }

                        MRGSError error = MRGSBillingError.newGoogleError(billingResult.getResponseCode(), debugText);
                        purchaseManager.notifyError(error, request);
                    }
                }
            });
        }
    }
}
