/*
 * Gives the profile screen a fragment-scoped component, created lazily, and uses it both to inject
 * the fragment and to wrap the default view-model factory.
 */
package app.profile

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.injection2.ComponentProvider
import app.ui.BindingFragment
import app.ui.UiState
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import games.my.games.feature_settings.profile.ProfileFragment

/**
 * The profile screen's Hilt base: the fragment's component injects it once it is attached, and its
 * view models come from the component.
 */
abstract class ProfileFragmentBase<B : ViewBinding, S : UiState> : BindingFragment<B, S>(), ComponentProvider<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * Guards against a second injection, since onAttach can run again when the same fragment
     * instance is attached again.
     */
    private var injected = false

    override fun getComponent(): Any = componentManager.generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    /**
     * super.onAttach runs first; the cast of this to ProfileFragment throws for any other
     * subclass.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (getComponent() as ProfileFragmentInjector).injectProfileFragment(this as ProfileFragment)
        }
    }
}
