package tariff

import app.ui.UiState

/** What the TV plan screen's view model reports: a failure, or the load to repeat on retry. */
sealed class TariffViewState : UiState {
    data class Failure(val exception: Throwable) : TariffViewState()

    sealed class Status : TariffViewState() {
        object Loading : Status()
    }
}
