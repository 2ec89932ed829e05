/*
 * Runs after a purchase fails. It removes the product's id from owner.ownedSkus, reports the
 * failure to one delegate, then calls checkRestoreDone on owner.
 */
package ru.pelraro.mrgservice;

/**
 * Delivers a failed purchase on the main thread. delegateEx takes precedence over delegate.
 */
public class PurchaseFailTask implements Runnable {

    public final AmazonBilling owner;
    public final MRGSBillingEntities.MRGSBankPurchaseResult result;

    public PurchaseFailTask(AmazonBilling owner, MRGSBillingEntities.MRGSBankPurchaseResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Removed before checkRestoreDone is called, so that call sees the set without this
        // product.
        owner.ownedSkus.remove(result.getProductIdentifier());
        if (owner.delegateEx.hasFirstValue()) {
            owner.delegateEx.get().onReceiveFailedPurchase(result);
        }
        // The legacy delegate gets the item and the error text only when no delegateEx is set.
        if (!owner.delegateEx.hasFirstValue() && owner.delegate.hasFirstValue()) {
            owner.delegate.get().purchaseFail(owner, result.purchaseItem, result.getError().getErrorText());
        }
        AmazonBilling.checkRestoreDone(owner);
    }
}
