/*
 * Holds the value types passed between the billing code and its callers. These are requests for
 * products and purchases, the responses and results they produce, and a Transaction that derives
 * an ID from a store Purchase. Results and responses carry either data or an MRGSError, and
 * isError tells which. A products request collects sku and type pairs, either from calls or from a
 * JSON list.
 */
package ru.pelraro.mrgservice;

import com.android.billingclient.api.Purchase;
import com.google.android.play.core.appupdate.TextAndFileUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import optional.Optional;
import net.Pair2;

public final class MRGSBillingEntities {

    public static class Transaction {

        public String transactionId;

        /**
         * Test SKUs get a random ID plus the current Unix time, so every test purchase is
         * distinct. When TextAndFileUtils.isEmpty holds for the order ID, the ID is the MD5 hex of SKU + purchase
         * time + token, so the same purchase always maps to the same ID. Otherwise the store order
         * ID is used as is.
         */
        public static Transaction fromPurchase(Purchase purchase) {
            Transaction t = new Transaction();

            // Only the first SKU is checked, and get(0) requires the purchase to list at least
            // one; an empty list would throw here.
            if ("android.test.purchased".equals(purchase.getSkus().get(0))
                    || "android.test.reward".equals(purchase.getSkus().get(0))) {
                t.transactionId = MRGSUtils.generateRandomId() + MRGSUtils.currentUnixTime();
            } else if (TextAndFileUtils.isEmpty(purchase.getOrderId())) {
                // The hash input is plain concatenation with no separator: SKU x, purchase time
                // 1000 and token t give the string x1000t.
                t.transactionId = MRGSUtils.md5Hex(purchase.getSkus().get(0)
                        + purchase.getPurchaseTime()
                        + purchase.getPurchaseToken());
            } else {
                t.transactionId = purchase.getOrderId();
            }

            purchase.getOriginalJson();
            purchase.getSignature();

            return t;
        }
    }

    /**
     * Each constructor sets either transaction or error and leaves the other null; isError looks
     * only at error.
     */
    public static class MRGSBankPurchaseResult {
        public String productIdentifier;
        public MRGSPurchaseItem purchaseItem;
        public Transaction transaction;
        public MRGSError error;
        public String developerPayload;

        public MRGSBankPurchaseResult(String productIdentifier, MRGSPurchaseItem purchaseItem, Transaction transaction, String developerPayload) {
            this.productIdentifier = productIdentifier;
            this.purchaseItem = purchaseItem;
            this.transaction = transaction;
            this.developerPayload = developerPayload;
        }

        public MRGSBankPurchaseResult(String productIdentifier, MRGSPurchaseItem purchaseItem, MRGSError error, String developerPayload) {
            this.productIdentifier = productIdentifier;
            this.purchaseItem = purchaseItem;
            this.error = error;
            this.developerPayload = developerPayload;
        }

        public String getDeveloperPayload() {
            // A null payload becomes an empty string for callers, while toString still prints the
            // raw field, so a missing payload shows there as null.
            return developerPayload == null ? "" : developerPayload;
        }

        public MRGSError getError() {
            return error;
        }

        public String getProductIdentifier() {
            return productIdentifier;
        }

        public MRGSPurchaseItem getPurchaseItem() {
            return purchaseItem;
        }

        public Transaction getTransaction() {
            return transaction;
        }

        public boolean isError() {
            return error != null;
        }

        @Override
        public String toString() {
            return "MRGSBankPurchaseResult{" +
                    "productIdentifier='" + productIdentifier + '\'' +
                    ", purchaseItem=" + purchaseItem +
                    ", transaction=" + transaction +
                    ", error=" + error +
                    ", developerPayload='" + developerPayload + '\'' +
                    '}';
        }
    }

    public static class MRGSBankProductsResponse {
        private MRGSError error;
        public ArrayList<MRGSPurchaseItem> validItems;
        public ArrayList<String> invalidItems;

        /**
         * Copies both collections into new lists, so later changes to the caller's collections do
         * not reach the response; a null collection throws here.
         */
        public MRGSBankProductsResponse(Collection<? extends MRGSPurchaseItem> mValidItems, Collection<String> mInvalidItems) {
            validItems = new ArrayList<MRGSPurchaseItem>(mValidItems);
            invalidItems = new ArrayList<String>(mInvalidItems);
        }

        /**
         * On error, validItems and invalidItems stay null, so callers must test isError before
         * reading the item lists.
         */
        public MRGSBankProductsResponse(MRGSError error) {
            this.error = error;
        }

        public MRGSError getError() {
            return error;
        }

        public List<String> getInvalidItems() {
            return invalidItems;
        }

        public List<MRGSPurchaseItem> getValidItems() {
            return validItems;
        }

        public boolean isError() {
            return error != null;
        }
    }

    public static class MRGSBankPurchaseRequest {
        public final String productIdentifier;
        /**
         * An empty Optional, not null, stands for "no payload"; hasDeveloperPayload tests for it.
         */
        public final Optional<String> developerPayload;
        /**
         * Null until the matching setter is called.
         */
        private String obfuscatedAccountId;
        private String obfuscatedProfileId;
        /**
         * Holds the shared EMPTY value until setOldSubscriptionIdentifier replaces it; the cast
         * changes only the static type.
         */
        public Optional<String> oldSubscriptionIdentifier = (Optional<String>) Optional.EMPTY;

        public MRGSBankPurchaseRequest(String productIdentifier) {
            this.productIdentifier = productIdentifier;
            this.developerPayload = (Optional<String>) Optional.EMPTY;
        }

        public MRGSBankPurchaseRequest(String productIdentifier, String developerPayload) {
            this.productIdentifier = productIdentifier;
            this.developerPayload = Optional.of(developerPayload);
        }

        public Optional<String> getDeveloperPayload() {
            return developerPayload;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }

        public String getProductIdentifier() {
            return productIdentifier;
        }

        public boolean hasDeveloperPayload() {
            return developerPayload.hasFirstValue();
        }

        public void setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
        }

        public void setObfuscatedProfileId(String obfuscatedProfileId) {
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public void setOldSubscriptionIdentifier(String oldSubscriptionIdentifier) {
            this.oldSubscriptionIdentifier = Optional.of(oldSubscriptionIdentifier);
        }
    }

    public static class MRGSBankProductsRequest {
        /**
         * Keys that fromJson reads from each JSON product object.
         */
        private static final String J_SKU = "sku";
        private static final String J_TYPE = "type";

        /**
         * A set of sku and type pairs; whether a repeated pair collapses into one depends on
         * Pair2's equals and hashCode. getItems hands out this live set, so changes made through
         * it change the request.
         */
        private Set<Pair2<String, String>> items = new HashSet<Pair2<String, String>>();

        public MRGSBankProductsRequest() {
        }

        /**
         * Parses a JSON array of objects with "sku" and "type". If TextAndFileUtils.isEmpty holds for the input or
         * it does not parse as a list, the request is empty. Each element is handled on its own,
         * so a bad one is logged and dropped while the rest are kept.
         */
        public static MRGSBankProductsRequest fromJson(String json){
            MRGSBankProductsRequest pr = new MRGSBankProductsRequest();
            if (TextAndFileUtils.isEmpty(json)){
                return pr;
            }

            ArrayList jsonProducts = MRGSJson.listWithString(json);
            if (jsonProducts == null){
                return pr;
            }

            // Each pass has its own try block, so the loop keeps going past bad elements; an empty
            // list gives an empty request.
            for(int i = 0; i < jsonProducts.size(); i++){
                try {
                    // An element that is not a map, or a sku or type that is not a string, throws
                    // ClassCastException. The catch below treats it like a missing field and drops
                    // only this element.
                    MRGSMap jsonProduct = (MRGSMap) jsonProducts.get(i);
                    String sku = (String) jsonProduct.get(J_SKU);
                    if (TextAndFileUtils.isEmpty(sku)){
                        throw new IllegalArgumentException("sku cannot be null or empty");
                    }
                    String type = (String) jsonProduct.get(J_TYPE);
                    if (TextAndFileUtils.isEmpty(type)){
                        throw new IllegalArgumentException("type cannot be null or empty");
                    }

                    pr.add(sku, type);
                } catch (Throwable t){
                    MRGSLog.vp("Could not add product, cause: " + t);
                }
            }

            return pr;
        }

        public MRGSBankProductsRequest(String sku, String type) {
            add(sku, type);
        }

        public void add(String sku, String type) {
            // Wraps the single sku in a one-element list and reuses the collection overload, so
            // both paths add pairs the same way.
            add(Collections.singletonList(sku), type);
        }

        public Set<Pair2<String, String>> getItems() {
            return items;
        }

        /**
         * True for a new request, and for one that fromJson built from empty, unparsable or
         * entirely invalid input.
         */
        public boolean isEmpty() {
            return items.isEmpty();
        }

        /**
         * Pairs every sku with the same type; for example, skus a and b with type inapp add the
         * pairs (a, inapp) and (b, inapp).
         */
        public void add(Collection<String> skus, String type) {
            for (String sku : skus) {
                items.add(new Pair2<String, String>(sku, type));
            }
        }
    }
}
