/*
 * Reports a failed purchase to the extended delegate if one is set, otherwise to the older
 * delegate as purchaseFail with the result's error text. It then calls
 * HuaweiBilling.finishRestoredPurchase for the billing.
 */
package ru.pelraro.mrgservice;

public class PurchaseFailRunnable implements Runnable {
    public final HuaweiBilling billing;
    public final MRGSBillingEntities.MRGSBankPurchaseResult purchaseResult;

    public PurchaseFailRunnable(HuaweiBilling billing, MRGSBillingEntities.MRGSBankPurchaseResult result) {
        this.billing = billing;
        this.purchaseResult = result;
    }

    @Override
    public void run() {
        if (billing.delegateEx.hasFirstValue()) {
            billing.delegateEx.get().onReceiveFailedPurchase(purchaseResult);
        }

        // Only one kind of delegate is called per run, with the extended one taking precedence.
        if (!billing.delegateEx.hasFirstValue() && billing.delegate.hasFirstValue()) {
            billing.delegate.get().purchaseFail(billing, purchaseResult.getPurchaseItem(), purchaseResult.getError().getErrorText());
        }
        // Called after the delegates, whether or not any was set.
        HuaweiBilling.finishRestoredPurchase(billing);
    }
}
