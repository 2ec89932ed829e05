package helpers;

import com.huawei.hms.iap.IapClient;

/** Maps the SDK's product type names to the store's price types. */
public final class Helpers {
    /** "noncons" and "subs" have their own types; "cons" and anything else are consumables. */
    public static int toPriceType(String type) {
        if ("noncons".equals(type)) return IapClient.PriceType.IN_APP_NONCONSUMABLE;
        if ("subs".equals(type)) return IapClient.PriceType.IN_APP_SUBSCRIPTION;
        return IapClient.PriceType.IN_APP_CONSUMABLE;
    }
}
