/*
 * Receives product lists, purchase outcomes and the end of a restore from a store. When this
 * listener is set, DuplicatePurchaseTask reports an accepted purchase here instead of to the older
 * MRGSBillingDelegate.
 */
package ru.pelraro.mrgservice;

/** The app's listener for products and purchases. */
public interface MRGSBillingDelegateEx {
    void onReceiveProductsResponce(MRGSBillingEntities.MRGSBankProductsResponse response);

    void onReceiveProductsError(MRGSBillingEntities.MRGSBankProductsResponse response);

    void onReceiveSuccessfullPurchase(MRGSBillingEntities.MRGSBankPurchaseResult result);

    void onReceiveFailedPurchase(MRGSBillingEntities.MRGSBankPurchaseResult result);

    void onReceiveCancelledPurchase(MRGSBillingEntities.MRGSBankPurchaseResult result);

    void onReceivePendingPurchase(MRGSBillingEntities.MRGSBankPurchaseResult result);

    void onTransactionsRestoreCompleted();
}
