package ru.pelraro.mrgservice;

import purchase.PurchaseItem;

/**
 * Completes a purchase that the server accepted: builds its result and delivers it on the main
 * thread.
 */
public class OwnedPurchasesTask2 implements Runnable {
    public final HuaweiBilling owner;
    public final PurchaseItem item;

    public OwnedPurchasesTask2(HuaweiBilling owner, PurchaseItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        MRGSBillingEntities.Transaction transaction = new MRGSBillingEntities.Transaction();
        transaction.transactionId = item.transactionId;
        MRGSBillingEntities.MRGSBankPurchaseResult result = new MRGSBillingEntities.MRGSBankPurchaseResult(
                item.getSku(), item, transaction, owner.getSavedDeveloperPayload(item.getSku()).orElse(""));
        ExecutorHelper.postToMainThread(new DuplicatePurchaseTask(owner, result));
    }
}
