package screen

import app.ui.UiState

/** What the pay-on-web-or-here dialog is told: a failure, the payment page to open, or the plan paid. */
sealed class BuyOnWebState : UiState {
    data class LoadError(val error: Throwable) : BuyOnWebState()
    data class ShowWebBuyWindow(val url: String, val planId: String) : BuyOnWebState()
    object PayFinishedSuccess : BuyOnWebState()
}
