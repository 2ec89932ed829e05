/*
 * Reports a pending purchase to the billing controller's listeners, then finishes the restore item
 * for that controller.
 */
package ru.pelraro.mrgservice;

public class PendingPurchaseTask implements Runnable {

    public final GoogleBilling controller;
    public final MRGSBillingEntities.MRGSBankPurchaseResult purchaseResult;

    public PendingPurchaseTask(GoogleBilling controller, MRGSBillingEntities.MRGSBankPurchaseResult purchaseResult) {
        this.controller = controller;
        this.purchaseResult = purchaseResult;
    }

    @Override
    public void run() {
        if (controller.delegateEx.hasFirstValue()) {
            controller.delegateEx.get().onReceivePendingPurchase(purchaseResult);
        }
        // The older delegate is told only when no extended delegate is set, so at most one of the
        // two hears of the purchase.
        if (!controller.delegateEx.hasFirstValue() && controller.delegate.hasFirstValue()) {
            controller.delegate.get().purchaseIsPending(controller, purchaseResult.getPurchaseItem());
        }
        // Runs whether or not any delegate was notified.
        GoogleBilling.finishRestoreItem(controller);
    }
}
