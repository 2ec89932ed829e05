package authtv

import games.my.cloud.base.BaseComposeFragment

/** The TV sign-in screen's base: a Compose screen that hands its view model's events on. */
abstract class AuthTVBaseFragment : BaseComposeFragment<ScreenEvents>() {

    abstract fun onScreenEvent(screenEvent: ScreenEvents)

    override fun bindState(state: ScreenEvents) = onScreenEvent(state)
}
