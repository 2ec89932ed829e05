/*
 * Second step of a subscription change: it queries the active subscriptions, picks the one whose
 * first sku matches the old item, saves the new item's developer payload under the new sku, and
 * hands the old purchase to LaunchChangeFlowTask through runWhenReady. A failed query or a missing
 * old subscription is reported through notifyError against the old item and ends the change.
 * ChangeItemTask starts it through ExecutorHelper.execute, and its task field gives access to the
 * billing object, the activity and both items.
 */
package ru.pelraro.mrgservice;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import com.google.android.play.core.appupdate.TextAndFileUtils;

import java.util.Collection;

import optional.Optional;

/**
* Запрашивает список уже оплаченных подписок
*/
public class QueryOldPurchaseTask implements Runnable {
    public final ChangeItemTask task;

    public QueryOldPurchaseTask(ChangeItemTask task) {
        this.task = task;

    }

    @Override
    public void run() {
        Purchase.PurchasesResult purchasesResult = task.billing.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (purchasesResult.getBillingResult().getResponseCode() != BillingClient.BillingResponseCode.OK) {
            final String errorText = TextAndFileUtils.isNotEmpty(purchasesResult.getBillingResult().getDebugMessage()) ? "queryPurchases with debugMessage: " + purchasesResult.getBillingResult().getDebugMessage()
                    : "queryPurchases with responseCode: " + purchasesResult.getBillingResult().getResponseCode();
            final MRGSError mrgsError = MRGSBillingError.newGoogleError(purchasesResult.getBillingResult().getResponseCode(), errorText);
            task.billing.notifyError(mrgsError, task.oldItem);
            return;
        }

        Optional<Purchase> oldPurchase = findPurchase(purchasesResult);

        if (!oldPurchase.hasFirstValue()) {
            final MRGSError mrgsError = MRGSBillingError.newMrgsError(3, "queryPurchases cannot return purchase token for old subscription");
            task.billing.notifyError(mrgsError, task.oldItem);
            return;
        }

        Purchase oldPurchaseItem = oldPurchase.get();

        // Saved before the launch so processPurchase and the cancellation path can find the
        // payload by the new sku.
        task.billing.saveDeveloperPayload(task.newItem.getSku(), task.newItem.getDeveloperPayload());
        task.billing.runWhenReady(new LaunchChangeFlowTask(this, oldPurchaseItem));
    }

    /**
     * Returns the first purchase whose first sku equals the old item's sku; a null list or no
     * match gives Optional.EMPTY.
     */
    private Optional<Purchase> findPurchase(Purchase.PurchasesResult purchasesResult) {
        final Collection<Purchase> purchases = purchasesResult.getPurchasesList();
        if (purchases != null) {
            final String searchSku = task.oldItem.sku;
            for (final Purchase purchase : purchases) {
                if (purchase.getSkus().get(0).equals(searchSku)) {
                    return Optional.of(purchase);
                }
            }
        }
        return (Optional) Optional.EMPTY;
    }
}
