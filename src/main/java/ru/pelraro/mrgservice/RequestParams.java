/*
 * Describes a request as three parameter maps: query ("GET"), body ("POST") and sending options,
 * bundled by toMap under those keys. ReceiptCheckRequest fills them for a "BankCheckReceipt"
 * action at construction, keeps a nested product map inside the body, and offers chainable setters
 * that each write one or more of the maps.
 */
package ru.pelraro.mrgservice;

public abstract class RequestParams {

    /**
     * Each map is final but mutable; subclasses fill them in their constructors and setters.
     */
    public final MRGSMap queryParams;
    public final MRGSMap bodyParams;
    public final MRGSMap sendingParams;

    public RequestParams() {
        this.queryParams = new MRGSMap();
        this.bodyParams = new MRGSMap();
        this.sendingParams = new MRGSMap();
    }

    /**
     * Builds a new wrapper map on each call, adding the three maps as objects under "GET", "POST"
     * and "SENDING_PARAMS".
     */
    public MRGSMap toMap() {
        MRGSMap result = new MRGSMap();
        result.addObject("GET", queryParams);
        result.addObject("POST", bodyParams);
        result.addObject("SENDING_PARAMS", sendingParams);
        return result;
    }

    public static final class ReceiptCheckRequest extends RequestParams {

        public final MRGSMap product;

        public ReceiptCheckRequest(boolean statOnly, boolean allowMRGSCaching) {
            super();
            this.product = new MRGSMap();

            queryParams.put("action", "BankCheckReceipt");
            // product goes into the body while still empty; the product setters below write into
            // this same field.
            bodyParams.put("product", product);
            bodyParams.put("platform", "Android");
            // The body sends stat_only as 1 or 0, while the sending options keep the boolean.
            bodyParams.put("stat_only", statOnly ? 1 : 0);

            sendingParams.put("SEND_NOW", true);
            sendingParams.put("SECURE", true);
            sendingParams.put("PAYMENT_STAT_ONLY", statOnly);
            // NOT_STORE is added only when caching is disallowed; otherwise the key is absent
            // rather than false.
            if (!allowMRGSCaching) {
                sendingParams.put("NOT_STORE", true);
            }
        }

        public ReceiptCheckRequest setBilling(String billing) {
            bodyParams.put("billing", billing);
            return this;
        }

        /**
         * setPriceWithLocale and setPrice both write the product's "price" key, one as a double
         * and one as a string.
         */
        public ReceiptCheckRequest setPriceWithLocale(double price,
                                                      String localeIdentifier) {
            product.put("price", price);
            product.put("localeIdentifier", localeIdentifier);
            return this;
        }

        public ReceiptCheckRequest setPrice(String price) {
            product.put("price", price);
            return this;
        }

        public ReceiptCheckRequest setLocalizedDescription(String localizedDescription) {
            product.put("localizedDescription", localizedDescription);
            return this;
        }

        /**
         * One identifier goes to three places: query "sq", body "transactionIdentifier" and
         * product "productIdentifier".
         */
        public ReceiptCheckRequest setProductIdentifier(String productIdentifier) {
            queryParams.put("sq", productIdentifier);
            bodyParams.put("transactionIdentifier", productIdentifier);
            product.put("productIdentifier", productIdentifier);
            return this;

        }

        public ReceiptCheckRequest setLocalizedTitle(String localizedTitle) {
            product.put("localizedTitle", localizedTitle);
            return this;
        }

        public ReceiptCheckRequest setProductType(String productType) {
            bodyParams.put("productType", productType);
            return this;
        }

        public ReceiptCheckRequest setTransactionId(String transactionId) {
            bodyParams.put("transactionId", transactionId);
            return this;
        }

        public ReceiptCheckRequest setTransactionReceipt(String transactionReceipt) {
            bodyParams.put("transactionReceipt", transactionReceipt);
            return this;
        }

        public ReceiptCheckRequest setUserId(String userId) {
            bodyParams.put("userId", userId);
            return this;
        }
    }
}
