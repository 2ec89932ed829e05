package app.tariff

import app.ui.UiState

/** What the web payment sheet's view model reports: an error, or that the sheet may close. */
sealed class TariffScreenEvent : UiState {
    data class Error(val throwable: Throwable) : TariffScreenEvent()
    object Close : TariffScreenEvent()
}
