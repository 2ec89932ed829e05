/*
 * Reports a pending purchase to the extended delegate if one is set, otherwise to the older
 * delegate through purchaseIsPending. It then calls HuaweiBilling.finishRestoredPurchase for this
 * billing.
 */
package ru.pelraro.mrgservice;

public class PendingPurchaseRunnable implements Runnable {
    public final HuaweiBilling billing;
    public final MRGSBillingEntities.MRGSBankPurchaseResult purchaseResult;

    public PendingPurchaseRunnable(HuaweiBilling billing, MRGSBillingEntities.MRGSBankPurchaseResult result) {
        this.billing = billing;
        this.purchaseResult = result;
    }

    @Override
    public void run() {
        if (billing.delegateEx.hasFirstValue()) {
            billing.delegateEx.get().onReceivePendingPurchase(purchaseResult);
        }

        if (!billing.delegateEx.hasFirstValue() && billing.delegate.hasFirstValue()) {
            billing.delegate.get().purchaseIsPending(billing, purchaseResult.getPurchaseItem());
        }
        // Runs whether or not any delegate was present.
        HuaweiBilling.finishRestoredPurchase(this.billing);
    }
}
