/*
 * Gives a ViewBinding fragment Hilt wiring. A lazily built component manager supplies the
 * component, and Hilt's view-model factory wraps the default one. onAttach injects once, after
 * casting the component to GameQueueFragmentInjector and this to GameQueueFragment.
 */
package tf

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.injection2.ComponentProvider
import app.ui.BindingFragment
import app.ui.UiState
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import games.my.cloud.feature_game_open.queue.GameQueueFragment

/**
 * The launch queue screen's Hilt base: the fragment's component injects it once it is attached,
 * and its view models come from the component.
 */
abstract class BaseBindingFragment<B : ViewBinding, S : UiState> : BindingFragment<B, S>(), ComponentProvider<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * Keeps a re-attached fragment from being injected twice.
     */
    private var injected = false

    override fun getComponent(): Any = componentManager.generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            // Set before injecting; any subclass other than GameQueueFragment fails the cast.
            injected = true
            (getComponent() as GameQueueFragmentInjector).injectGameQueueFragment(this as GameQueueFragment)
        }
    }
}
