/*
 * MRGSPurchaseItem subtype that CatalogRequest fills and caches for each SKU.
 */
package app.purchase2;

import ru.pelraro.mrgservice.MRGSPurchaseItem;

public final class PurchaseItem extends MRGSPurchaseItem {
}
