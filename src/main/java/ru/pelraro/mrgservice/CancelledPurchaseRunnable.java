/*
 * Delivers a cancelled purchase result to the billing's listeners: the extended delegate if one is
 * set, otherwise the older delegate, which receives it as purchaseFail with the error text.
 */
package ru.pelraro.mrgservice;

public class CancelledPurchaseRunnable implements Runnable {
    public final HuaweiBilling billing;
    public final MRGSBillingEntities.MRGSBankPurchaseResult purchaseResult;

    public CancelledPurchaseRunnable(HuaweiBilling billing, MRGSBillingEntities.MRGSBankPurchaseResult result) {
        this.billing = billing;
        this.purchaseResult = result;
    }

    @Override
    public void run() {
        if (billing.delegateEx.hasFirstValue()) {
            billing.delegateEx.get().onReceiveCancelledPurchase(purchaseResult);
        }

        // Both holders are checked, so only one kind of delegate is called per run.
        if (!billing.delegateEx.hasFirstValue() && billing.delegate.hasFirstValue()) {
            billing.delegate.get().purchaseFail(billing, purchaseResult.getPurchaseItem(), purchaseResult.getError().getErrorText());
        }
    }
}
