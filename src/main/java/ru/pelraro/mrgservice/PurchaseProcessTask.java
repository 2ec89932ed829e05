/*
 * Runnable that passes each element of the purchase list, in list order, to
 * GoogleBilling.processPurchase together with the owner.
 */
package ru.pelraro.mrgservice;

import com.android.billingclient.api.Purchase;

import java.util.LinkedList;

public class PurchaseProcessTask implements Runnable {
    public final GoogleBilling owner;
    public final LinkedList purchases;

    public PurchaseProcessTask(GoogleBilling owner, LinkedList purchases) {
        this.owner = owner;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        // Each element is cast to Purchase, and changing the list while this loop runs would throw
        // ConcurrentModificationException.
        for (Object p: purchases) {
            GoogleBilling.processPurchase(owner, (Purchase) p);
        }
    }
}
