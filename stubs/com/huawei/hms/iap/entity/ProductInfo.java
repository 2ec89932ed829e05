/* Stand-in for Huawei HMS In-App Purchases (not served by any registry): only the members that the SDK calls. HMS Core is not on this machine, so every request fails as unavailable, the owned list is empty and nothing is paid. */
package com.huawei.hms.iap.entity;

public class ProductInfo {
    public String productId, productName, productDesc, price, currency;
    public int priceType;
    public long microsPrice;

    public String getProductId() { return productId; }

    public String getProductName() { return productName; }

    public String getProductDesc() { return productDesc; }

    public String getPrice() { return price; }

    public String getCurrency() { return currency; }

    public int getPriceType() { return priceType; }

    public long getMicrosPrice() { return microsPrice; }
}
