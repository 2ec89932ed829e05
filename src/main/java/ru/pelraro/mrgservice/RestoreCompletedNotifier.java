/*
 * Posted once pendingPurchases drains during a restore; tells delegateEx that restoring finished
 * and does nothing when only delegate is set.
 */
package ru.pelraro.mrgservice;

public class RestoreCompletedNotifier implements Runnable {
    public final FacebookCloudBilling owner;

    public RestoreCompletedNotifier(FacebookCloudBilling owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.delegateEx.hasFirstValue()) {
            owner.delegateEx.get().onTransactionsRestoreCompleted();
        }
    }
}
