package promocode

import promodata.PromoCodeResponse

/**
 * What entering a promo code came to, as the promo code screen shows it.
 */
sealed class PromoCodeResult {
    data class Activated(val minutes: Int) : PromoCodeResult()
    object PromoCodeError : PromoCodeResult()
    object NotFound : PromoCodeResult()
    data class Failure(val message: String) : PromoCodeResult()
}

fun PromoCodeResponse?.toResult(): PromoCodeResult = when (this) {
    is PromoCodeResponse.TimeBonus -> PromoCodeResult.Activated(minutes)
    is PromoCodeResponse.NoBonus -> PromoCodeResult.PromoCodeError
    is PromoCodeResponse.PromocodeErrors -> PromoCodeResult.Failure(message)
    is PromoCodeResponse.Invalid, null -> PromoCodeResult.NotFound
}
