/*
 * Turns any error given to errorHandler into a UiState.Error posted on liveData.
 */
package games.my.games.feature_settings.help

import games.my.cloud.base.BaseViewModel
import app.help.injection.UiState

class HelpViewModel : BaseViewModel<UiState>() {

    override val errorHandler: (Throwable) -> Unit = {
        liveData.value = UiState.Error(it)
    }
}
