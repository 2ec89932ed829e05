package purchase;

import ru.pelraro.mrgservice.MRGSPurchaseItem;

/**
 * Declares no members of its own and behaves exactly as MRGSPurchaseItem.
 */
public class PurchaseItem extends MRGSPurchaseItem {}
