package cloud.ixsavo

/**
 * Where promo codes are checked.
 */
interface PromoCodeApi
