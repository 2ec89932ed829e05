package cloud.ixsavo

/**
 * Where promo codes come from.
 */
interface PromoSource
