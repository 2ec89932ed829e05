/*
 * Runnable that reports a failed bank purchase to the extended delegate if one is set, otherwise
 * to the plain delegate's purchaseFail, and then always calls GoogleBilling.finishRestoreItem.
 */
package ru.pelraro.mrgservice;

public class FailedPurchaseTask implements Runnable
{
    public final GoogleBilling purchaseManager;
    public final MRGSBillingEntities.MRGSBankPurchaseResult result;

    public FailedPurchaseTask(GoogleBilling billingManager, MRGSBillingEntities.MRGSBankPurchaseResult result)
    {
        this.purchaseManager = billingManager;
        this.result = result;
    }

    @Override
    public void run()
    {
        if (purchaseManager.delegateEx.hasFirstValue()) {
            purchaseManager.delegateEx.get().onReceiveFailedPurchase(result);
        }

        if (!purchaseManager.delegateEx.hasFirstValue() && purchaseManager.delegate.hasFirstValue()) {
            purchaseManager.delegate.get().purchaseFail(purchaseManager, result.getPurchaseItem(), result.getError().getErrorText());
        }

        // Reached on every run, whether or not any delegate was notified, so the restore step
        // finishes even when nobody listens.
        GoogleBilling.finishRestoreItem(purchaseManager);
    }
}
