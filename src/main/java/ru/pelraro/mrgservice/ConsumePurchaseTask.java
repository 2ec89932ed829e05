/*
 * Consumes the owned in-app purchase whose first SKU matches the requested item. run asks the
 * owner's billing client for INAPP purchases and picks the first match. It then passes that
 * purchase's token to consumeAsync. On success the listener hands owner.pendingResult to
 * deliverPurchaseResult. On any failure, of the query or of the consume, it builds a message from
 * the debug text or the response code and reports it through notifyError against the same request;
 * if nothing matches, run returns without calling either.
 */
package ru.pelraro.mrgservice;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import java.util.List;

import optional.Optional;

public class ConsumePurchaseTask implements Runnable {

    /**
     * Supplies billingClient, pendingResult and both result sinks; pendingResult is read only when
     * the consume completes, so whatever it holds at that moment is what gets delivered.
     */
    public final GoogleBilling owner;
    public final SkuPurchaseItem skuRequest;

    public ConsumePurchaseTask(
            GoogleBilling owner,
            SkuPurchaseItem skuRequest
    ) {
        this.owner = owner;
        this.skuRequest = skuRequest;
    }

    @Override
    public void run() {
        Purchase.PurchasesResult purchasesResult = owner.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getBillingResult().getResponseCode() == BillingClient.BillingResponseCode.OK) {
            final List<Purchase> list = purchasesResult.getPurchasesList();
            // Starts empty and stays empty when the list is null or no purchase matches.
            Optional optional = (Optional) Optional.EMPTY;
            if (list != null) {
                final String sku = skuRequest.sku;
                for (Purchase p : list) {
                    // Only the first SKU of each purchase is compared, and the first matching
                    // purchase wins; later purchases with the same SKU are left alone.
                    if (p.getSkus().get(0).equals(sku)) {
                        optional = Optional.of(p);
                        break;
                    }
                }
            }
            // No match means a silent return, with neither deliverPurchaseResult nor notifyError
            // called.
            if (!optional.hasFirstValue()) {
                return;
            }
            Purchase purchase = (Purchase) optional.get();
            ConsumeParams params = ConsumeParams
                    .newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            // run returns right after this call; the outcome arrives later in the listener.
            owner.billingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult result, String s) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        owner.deliverPurchaseResult(owner.pendingResult);
                    } else {
                        String message;
                        String debugMessage = result.getDebugMessage();
                        // A non-empty debug message is preferred; otherwise the numeric code is
                        // used, e.g. code 7 gives "consumeAsync with responseCode: 7".
                        if (com.google.android.play.core.appupdate.TextAndFileUtils.isNotEmpty(debugMessage)) {
                            message = android.support.v4.media.StringJoins.join("consumeAsync with debugMessage: ", debugMessage);
                        } else {
                            message = android.support.v4.media.StringBuilders.startingWith("consumeAsync with responseCode: ")
                                    .append(result.getResponseCode()).toString();
                        }
                        MRGSError error = MRGSBillingError.newGoogleError(result.getResponseCode(), message);
                        owner.notifyError(error, skuRequest);
                    }
                }
            });
        } else {
            // Query failure is reported the same way, with a queryPurchases prefix, and no consume
            // is attempted.
            String message;
            String debugMessage = purchasesResult.getBillingResult().getDebugMessage();
            if (com.google.android.play.core.appupdate.TextAndFileUtils.isNotEmpty(debugMessage)) {
                message = android.support.v4.media.StringJoins.join("queryPurchases with debugMessage: ", debugMessage);
            } else {
                message = android.support.v4.media.StringBuilders.startingWith("queryPurchases with responseCode: ")
                        .append(purchasesResult.getBillingResult().getResponseCode()).toString();
            }
            MRGSError error = MRGSBillingError.newGoogleError(purchasesResult.getBillingResult().getResponseCode(), message);
            owner.notifyError(error, skuRequest);
        }
    }
}
