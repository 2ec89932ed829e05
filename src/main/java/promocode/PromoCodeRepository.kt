/*
 * Checks an entered promo code and suspends until a PromoCodeResult arrives.
 */
package promocode

interface PromoCodeRepository {
    suspend fun checkPromoCode(code: String): PromoCodeResult
}
