/*
 * Runs after the server accepts a purchase. It removes the product's id from owner.ownedSkus,
 * reports the success to one delegate, then calls checkRestoreDone on owner.
 */
package ru.pelraro.mrgservice;

/**
 * Delivers a purchase that the server accepted, on the main thread. delegateEx takes precedence
 * over delegate.
 */
public class PurchaseSuccessTask implements Runnable {

    public final AmazonBilling owner;
    public final MRGSBillingEntities.MRGSBankPurchaseResult result;

    public PurchaseSuccessTask(AmazonBilling owner, MRGSBillingEntities.MRGSBankPurchaseResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Removed before checkRestoreDone is called, so that call sees the set without this
        // product.
        owner.ownedSkus.remove(result.getProductIdentifier());
        if (owner.delegateEx.hasFirstValue()) {
            owner.delegateEx.get().onReceiveSuccessfullPurchase(result);
        }
        if (!owner.delegateEx.hasFirstValue() && owner.delegate.hasFirstValue()) {
            // The legacy delegate gets an empty string as the third argument.
            owner.delegate.get().purchaseComplete(owner, result.purchaseItem, "");
        }
        AmazonBilling.checkRestoreDone(owner);
    }
}
