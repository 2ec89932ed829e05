package screens

import app.ui.UiState
import games.my.cloud.base.BaseComposeFragment

/** A Compose screen that hands each event of its view model to navigate. */
abstract class BaseFragment<S : UiState> : BaseComposeFragment<S>() {

    abstract fun navigate(screenEvent: S)

    override fun bindState(state: S) = navigate(state)
}
