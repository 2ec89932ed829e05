package ru.pelraro.mrgservice;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import optional.Optional;

/**
 * The base of every store: the store chosen at start-up (currentBilling), the store API that each
 * one gives, the server's answers to receipt checks (handleResponse / handleError) and the
 * bookkeeping that the stores share.
 */
public abstract class MRGSBilling {
    public static volatile MRGSBilling currentBilling;

    public interface MRGSBillingAvailableCallback {
        void onAvailable(boolean available);
    }

    /** The older listener for products and purchases. */
    public interface MRGSBillingDelegate {
        void loadProductsDidFinished(MRGSBilling billing, ArrayList<MRGSPurchaseItem> items);

        void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem item, String answer);

        void purchaseFail(MRGSBilling billing, MRGSPurchaseItem item, String error);

        void purchaseIsPending(MRGSBilling billing, MRGSPurchaseItem item);
    }

    /** SKUs whose receipt is with the server; no second check starts for them meanwhile. */
    public final Set<String> pendingReceiptSkus = Collections.synchronizedSet(new HashSet<String>());
    /** The developer payload and the buying user, per SKU, for the purchase in progress. */
    public final Map<String, String> developerPayloads = new ConcurrentHashMap<>();
    public final Map<String, String> productUsers = new ConcurrentHashMap<>();

    /** The chosen store; DummyBilling (nothing for sale) while none is chosen. */
    public static MRGSBilling instance() {
        MRGSBilling billing = currentBilling;
        return billing != null ? billing : DummyBilling.INSTANCE;
    }

    public static boolean isInstantiated() {
        return currentBilling != null;
    }

    /** The server's answer to a receipt check (sq is the request's SKU). */
    public void handleResponse(String response, String sq, MRGSMap requestData) {
        requestSuccess(response, sq, requestData);
    }

    /** The server refused the receipt, or could not be reached. */
    public void handleError(int code, String errorText, String sq, MRGSMap requestData) {
        requestFail(code, errorText, sq, requestData);
    }

    /** A store that checks receipts with the server acts on the answer. */
    public void requestSuccess(String answer, String sku, MRGSMap params) {
    }

    public void requestFail(int errorCode, String errorText, String sku, MRGSMap params) {
    }

    public void handleConsumeResult(String productId, String consumeString, MRGSMap purchaseData) {
    }

    public void handlePurchaseResult(int purchaseState, String productId, String purchaseResult, MRGSMap purchaseData) {
    }

    public void saveDeveloperPayload(String sku, String payload) {
        if (sku == null) return;
        if (payload == null) developerPayloads.remove(sku);
        else developerPayloads.put(sku, payload);
        Optional<String> user = MRGSUsers.instance().getCurrentUserId();
        if (user.hasFirstValue()) productUsers.put(sku, user.get());
    }

    public Optional<String> getSavedDeveloperPayload(String sku) {
        return Optional.ofNullable(sku == null ? null : developerPayloads.get(sku));
    }

    /** The user who bought the SKU in this session. */
    public Optional<String> getUserProductKey(String sku) {
        return Optional.ofNullable(sku == null ? null : productUsers.get(sku));
    }

    public abstract String getBillingName();

    public abstract boolean isBillingAvailable(Context context);

    public abstract void isBillingAvailable(Context context, MRGSBillingAvailableCallback callback);

    public abstract void setDelegate(MRGSBillingDelegate delegate);

    public abstract void setDelegateEx(MRGSBillingDelegateEx delegateEx);

    public abstract MRGSPurchaseItem getProductInfo(String productId);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void autoRestoreTransactions(boolean autoRestore);

    public abstract void restoreTransaction();

    public abstract void getProductsInfoWithTypes(ArrayList<Pair<String, String>> productsWithTypes);

    public abstract void getProductsInfoFromPurchaseInfo(ArrayList<MRGSPurchaseItem> products);

    public abstract void requestProductsInfoWithRequest(MRGSBillingEntities.MRGSBankProductsRequest request);

    public abstract void redeemPromoCode(String code);

    public abstract void buyItem(String productId);

    public abstract void buyItem(String productId, String payload);

    public abstract void buyItem(String productId, String payload, String custom);

    public abstract void buyItem(MRGSPurchaseItem item);

    public abstract void buyItem(MRGSBillingEntities.MRGSBankPurchaseRequest request);

    public abstract void changeItem(MRGSPurchaseItem oldItem, MRGSPurchaseItem newItem);

    public abstract void changeItem(String oldProductId, String newProductId, String payload);

    public abstract void changeItem(String oldProductId, String newProductId, String productId, String payload);
}
