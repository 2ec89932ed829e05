package app.base

import app.ui.UiState

/** What the plan-type picker's view model asks its screen to do. */
sealed class ScreenEvent : UiState {
    data class ShowError(val message: Throwable) : ScreenEvent()
    data class BuyPlan(val planId: String) : ScreenEvent()
    object OpenLibrary : ScreenEvent()
    object OpenTariffBuy : ScreenEvent()
}
