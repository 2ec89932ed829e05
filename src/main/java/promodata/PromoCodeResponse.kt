package promodata

/**
 * The backend's answer to a promo code, as PromocodeCallback reads it.
 */
sealed class PromoCodeResponse {
    /** The code gave this many minutes of play. */
    data class TimeBonus(val minutes: Int) : PromoCodeResponse()
    /** The code was accepted but gives no time. */
    object NoBonus : PromoCodeResponse()
    /** No such code. */
    object Invalid : PromoCodeResponse()
    /** The code was refused, with the server's reasons. */
    data class PromocodeErrors(val message: String) : PromoCodeResponse()
}
