package ru.pelraro.mrgservice;

/**
 * Delivers a purchase that is already accepted (by the server now, or earlier for this user) as a
 * success, then advances the restore sequence.
 */
public class DuplicatePurchaseTask implements Runnable {
    public final HuaweiBilling billing;
    public final MRGSBillingEntities.MRGSBankPurchaseResult result;

    public DuplicatePurchaseTask(HuaweiBilling billing, MRGSBillingEntities.MRGSBankPurchaseResult result) {
        this.billing = billing;
        this.result = result;
    }

    @Override
    public void run() {
        if (billing.delegateEx.hasFirstValue()) {
            billing.delegateEx.get().onReceiveSuccessfullPurchase(result);
        }
        if (!billing.delegateEx.hasFirstValue() && billing.delegate.hasFirstValue()) {
            billing.delegate.get().purchaseComplete(billing, result.purchaseItem, "");
        }
        HuaweiBilling.finishRestoredPurchase(billing);
    }
}
