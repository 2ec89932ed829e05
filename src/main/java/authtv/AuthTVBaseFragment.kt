package authtv

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.injection2.ComponentProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import games.my.cloud.feature_auth.tv.AuthTVFragment
import games.my.cloud.base.BaseComposeFragment

/**
 * The TV sign-in screen's Hilt base: a Compose screen that hands its view model's events on. The
 * fragment's component injects it once it is attached, and its view models come from the component.
 */
abstract class AuthTVBaseFragment : BaseComposeFragment<ScreenEvents>(), ComponentProvider<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun getComponent(): Any = componentManager.generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (getComponent() as AuthTVFragmentInjector).injectAuthTVFragment(this as AuthTVFragment)
        }
    }

    abstract fun onScreenEvent(screenEvent: ScreenEvents)

    override fun bindState(state: ScreenEvents) = onScreenEvent(state)
}
