/*
 * Holds a store product's or purchase's fields as plain public strings. createWithPurchaseInfo
 * fills in the purchase fields from the store's JSON and keeps both the raw text and its parsed
 * map.
 */
package ru.pelraro.mrgservice;

/** A store product or purchase as the SDK hands it to the app. */
public class MRGSPurchaseItem {
    public String sku;
    public String type;
    public String price;
    public String currency;
    public String title;
    public String description;
    public String originalPrice;
    public String originalPriceMicros;
    public String introductoryPrice;
    public String introductoryPeriod;
    public String introductoryPriceCycles;
    public String introductoryPriceMicros;
    public String rawPurchaseInfo;
    public MRGSMap dictionary;
    public String purchaseToken;
    public String transactionId;
    public int resultCode;
    public String developerPayload;
    public String userId;

    public MRGSPurchaseItem() {
    }

    public MRGSPurchaseItem(String sku) {
        this.sku = sku;
    }

    /** A purchase read from the store's purchase JSON (its productId or sku, token and payload). */
    public static MRGSPurchaseItem createWithPurchaseInfo(String purchaseInfo) {
        MRGSPurchaseItem item = new MRGSPurchaseItem();
        item.rawPurchaseInfo = purchaseInfo;
        // If parsing yields null, the item keeps only rawPurchaseInfo and every other field stays
        // null.
        item.dictionary = MRGSJson.mapWithString(purchaseInfo);
        if (item.dictionary != null) {
            // productId wins whenever the key exists, even with a null value:
            // {"productId":null,"sku":"gems"} gives a null sku, not "gems".
            Object sku = item.dictionary.containsKey("productId") ? item.dictionary.get("productId") : item.dictionary.get("sku");
            // Each value becomes text through toString, so a numeric value 5 is kept as "5".
            item.sku = sku == null ? null : sku.toString();
            Object type = item.dictionary.get("type");
            item.type = type == null ? null : type.toString();
            Object token = item.dictionary.get("purchaseToken");
            item.purchaseToken = token == null ? null : token.toString();
            Object payload = item.dictionary.get("developerPayload");
            item.developerPayload = payload == null ? null : payload.toString();
        }
        return item;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getType() {
        return type;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    @Override
    public String toString() {
        // Only sku, type and price are printed, for example MRGSPurchaseItem{gems, inapp, null}
        // when no price is set.
        return "MRGSPurchaseItem{" + sku + ", " + type + ", " + price + "}";
    }
}
