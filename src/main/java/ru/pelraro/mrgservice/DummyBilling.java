/*
 * Provides a billing implementation in which every operation does nothing. Availability is
 * reported as false, both as a return value and through the callback. Product lookups return a new
 * empty MRGSPurchaseItem, and the billing name is "unknown". A single shared INSTANCE is provided.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;

import optional.Optional;

/** A billing implementation that does nothing. */
public final class DummyBilling extends MRGSBilling {
    /**
     * The class holds no state, so one shared instance can be reused anywhere.
     */
    public static final DummyBilling INSTANCE = new DummyBilling();

    public DummyBilling() {
        Optional<?> empty = (Optional) Optional.EMPTY;
    }

    public boolean isBillingAvailable(Context mContext) {
        return false;
    }

    /**
     * Delegates are not stored, so this class delivers no purchase callbacks.
     */
    public void setDelegate(MRGSBillingDelegate delegate) {
    }

    @Override
    public void setDelegateEx(MRGSBillingDelegateEx delegateEx) {

    }

    @Override
    public void buyItem(String productId) {

    }

    /**
     * A new item is returned for any id, so callers get an object rather than null.
     */
    public MRGSPurchaseItem getProductInfo(String id) {
        return new MRGSPurchaseItem();
    }

    public void isBillingAvailable(Context mContext, MRGSBillingAvailableCallback result) {
        // A null callback is tolerated; otherwise the answer is given at once, on the caller's
        // thread.
        if (result != null) {
            result.onAvailable(false);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public String getBillingName() {
        return "unknown";
    }

    public void autoRestoreTransactions(boolean value) {
    }

    public void restoreTransaction() {
    }

    public void getProductsInfoWithTypes(ArrayList<Pair<String, String>> items) {
    }


    @Override
    public void requestProductsInfoWithRequest(MRGSBillingEntities.MRGSBankProductsRequest request) {
    }

    @Override
    public void redeemPromoCode(String presenterId) {

    }

    public void buyItem(String presenterId, String payload) {
    }

    public void buyItem(String presenterId, String payload, String custom) {
    }

    public void buyItem(MRGSBillingEntities.MRGSBankPurchaseRequest request) {
    }

    @Override
    public void buyItem(MRGSPurchaseItem item) {

    }

    @Override
    public void changeItem(MRGSPurchaseItem oldItem, MRGSPurchaseItem newItem) {

    }

    public void changeItem(String oldProductId, String newProductId, String purchaseToken) {
    }

    public void changeItem(String oldProductId, String newProductId, String purchaseToken, String custom) {
    }

    @Override
    public void handleConsumeResult(String productId, String consumeString, MRGSMap purchaseData) {
    }

    @Override
    public void handlePurchaseResult(int purchaseState, String presenterID, String purchaseResult, MRGSMap purchaseData) {
    }

    public void getProductsInfoFromPurchaseInfo(ArrayList<MRGSPurchaseItem> purchaseItems) {

    }
}
