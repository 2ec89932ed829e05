package screens

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.injection2.ComponentProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import games.my.cloud.feature_onboarding.tv.OnboardingTVFragment
import app.ui.UiState
import games.my.cloud.base.BaseComposeFragment

/**
 * A Compose screen that hands each event of its view model to navigate: the TV onboarding's Hilt
 * base. The fragment's component injects it once it is attached, and its view models come from it.
 */
abstract class BaseFragment<S : UiState> : BaseComposeFragment<S>(), ComponentProvider<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun getComponent(): Any = componentManager.generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (getComponent() as OnboardingTVInjector).injectOnboardingTVFragment(this as OnboardingTVFragment)
        }
    }

    abstract fun navigate(screenEvent: S)

    override fun bindState(state: S) = navigate(state)
}
