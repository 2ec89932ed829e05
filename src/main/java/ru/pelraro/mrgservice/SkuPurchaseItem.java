/*
 * Adapts a Play Billing SkuDetails into the MRGSPurchaseItem fields: it copies the display values,
 * turns micro-amounts and cycle counts into strings, and parses the original JSON into a map from
 * which the optional purchase token and the nested developer payload are read.
 */
package ru.pelraro.mrgservice;

import android.annotation.SuppressLint;

import com.android.billingclient.api.SkuDetails;

public class SkuPurchaseItem extends MRGSPurchaseItem {
    public final SkuDetails skuDetails;

    @SuppressLint("WrongConstant")
    public SkuPurchaseItem(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        this.rawPurchaseInfo = skuDetails.getOriginalJson();
        // The null checks below cover a null dictionary.
        this.dictionary = MRGSJson.mapWithString(skuDetails.getOriginalJson());
        this.sku = skuDetails.getSku();
        this.originalPrice = skuDetails.getOriginalPrice();
        // Micro-unit amounts are kept as decimal strings rather than longs.
        this.originalPriceMicros = Long.toString(skuDetails.getOriginalPriceAmountMicros());
        this.introductoryPrice = skuDetails.getIntroductoryPrice();
        this.introductoryPeriod = skuDetails.getIntroductoryPricePeriod();
        this.introductoryPriceCycles = String.valueOf(skuDetails.getIntroductoryPriceCycles());
        this.introductoryPriceMicros = Long.toString(skuDetails.getIntroductoryPriceAmountMicros());
        this.price = skuDetails.getPrice();
        this.type = skuDetails.getType();
        this.title = skuDetails.getTitle();
        this.description = skuDetails.getDescription();
        if (this.dictionary != null && this.dictionary.containsKey("purchaseToken")) {
            this.purchaseToken = (String) this.dictionary.valueForKey("purchaseToken");
        }
        if (this.dictionary != null && this.dictionary.containsKey("developerPayload")) {
            // developerPayload is itself a JSON string; it is parsed a second time and its own
            // "developerPayload" and "userId" entries fill the fields, which stay unset when that
            // parse gives null.
            MRGSMap developerPayload = MRGSJson.mapWithString((String) this.dictionary.valueForKey("developerPayload"));
            if (developerPayload != null) {
                this.developerPayload = (String) developerPayload.objectForKey("developerPayload");
                this.userId = (String) developerPayload.objectForKey("userId");
            }
        }
    }
}
