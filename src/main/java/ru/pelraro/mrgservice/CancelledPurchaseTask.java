/*
 * Runnable that reports a cancelled bank purchase to the GoogleBilling instance's listeners. The
 * extended delegate gets the whole result; only when it is absent does the plain delegate get
 * purchaseFail with the item and error text.
 */
package ru.pelraro.mrgservice;

public class CancelledPurchaseTask implements Runnable
{
    public final GoogleBilling purchaseManager;
    public final MRGSBillingEntities.MRGSBankPurchaseResult result;

    public CancelledPurchaseTask(GoogleBilling billingManager, MRGSBillingEntities.MRGSBankPurchaseResult result)
    {
        this.purchaseManager = billingManager;
        this.result = result;
    }

    @Override
    public void run()
    {
        if (purchaseManager.delegateEx.hasFirstValue()) {
            purchaseManager.delegateEx.get().onReceiveCancelledPurchase(result);
        }

        // The negated check means a registered extended delegate always suppresses the plain
        // callback, so at most one delegate is notified.
        if (!purchaseManager.delegateEx.hasFirstValue() && purchaseManager.delegate.hasFirstValue()) {
            purchaseManager.delegate.get().purchaseFail(purchaseManager, result.getPurchaseItem(), result.getError().getErrorText());
        }
    }
}
