package tariff

import app.ui.UiState

/** What the plan picker's view model asks its screen to do. */
sealed class ScreenEvent : UiState {
    data class ShowMessage(val message: Throwable) : ScreenEvent()
    object OpenLibrary : ScreenEvent()
    object BackToHour : ScreenEvent()
    object OpenPromoCode : ScreenEvent()
    object Reload : ScreenEvent()
    data class BuyOnWeb(val productId: String) : ScreenEvent()
    object SelectHourTab : ScreenEvent()
}
