/*
 * Turns every error given to errorHandler into a ShowError event on liveData for the popup.
 */
package games.my.cloud.feature_game_open.popup

import games.my.cloud.base.BaseViewModel

class PopUpViewModel : BaseViewModel<NavigationScreenEvent>() {
    override val errorHandler: (Throwable) -> Unit = { error: Throwable -> liveData.setValue(NavigationScreenEvent.ShowError(error)) }
}
