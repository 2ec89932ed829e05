package promocode

import app.ui.UiState

/** What the promo code screen is asked to do. */
sealed class PromoCodeEvent : UiState {
    data class Error(val error: Throwable) : PromoCodeEvent()
    data class ApplyCode(val code: String) : PromoCodeEvent()
    object Dismiss : PromoCodeEvent()
}
