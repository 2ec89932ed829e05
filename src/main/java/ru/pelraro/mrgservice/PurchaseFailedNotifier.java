/*
 * Delivers one purchase failure on the main thread: delegateEx gets the whole result, or, without
 * it, delegate gets purchaseFail with the item and error text.
 */
package ru.pelraro.mrgservice;

public class PurchaseFailedNotifier implements Runnable {
    public final FacebookCloudBilling owner;
    public final MRGSBillingEntities.MRGSBankPurchaseResult result;

    public PurchaseFailedNotifier(
                FacebookCloudBilling owner,
                MRGSBillingEntities.MRGSBankPurchaseResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (owner.delegateEx.hasFirstValue()) {
            owner.delegateEx.get().onReceiveFailedPurchase(result);
        }
        if (!owner.delegateEx.hasFirstValue() && owner.delegate.hasFirstValue()) {
            owner.delegate.get().purchaseFail(
                    owner,
                    result.getPurchaseItem(),
                    result.getError().getErrorText()
            );
        }
        // During a restore each failure consumes one pendingPurchases entry; e.g. with two entries
        // the second failure empties the queue, clears restoreRunning and posts
        // RestoreCompletedNotifier.
        final boolean restoreRunning = owner.restoreRunning;
        if (restoreRunning) {
            owner.pendingPurchases.poll();
            if (owner.pendingPurchases.isEmpty()) {
                owner.restoreRunning = false;
                ExecutorHelper.postToMainThread(new RestoreCompletedNotifier(owner));
            }
        }
    }
}
