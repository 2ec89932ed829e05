/*
 * Adapts a Huawei IAP ProductInfo to MRGSPurchaseItem: the product id goes to the superclass
 * constructor, then type, title, description, price and currency are copied from the product.
 */
package purchase;

import com.huawei.hms.iap.entity.ProductInfo;

import ru.pelraro.mrgservice.MRGSPurchaseItem;

public class PurchaseItem extends MRGSPurchaseItem {
    /** The store's product that this item was read from. */
    public ProductInfo productInfo;

    public PurchaseItem(ProductInfo product, String type) {
        super(product.getProductId());
        this.productInfo = product;
        this.type = type;
        this.title = product.getProductName();
        this.description = product.getProductDesc();
        this.price = product.getPrice();
        this.currency = product.getCurrency();
    }
}
