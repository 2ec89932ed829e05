package screen

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.injection2.ComponentProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import games.my.cloud.base.BaseComposeModalDialog
import games.my.cloud.feature_library.quality.LibraryQualityFragment
import libraryquality.ViewState

/**
 * Base of the last-session quality dialog: a compose modal dialog bound to its view states, and its
 * Hilt base. The fragment's component injects it once it is attached, and its view models come from
 * the component.
 */
abstract class ScreenModalDialog : BaseComposeModalDialog<ViewState>(), ComponentProvider<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun getComponent(): Any = componentManager.generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (getComponent() as LibraryQualityInjector).injectLibraryQualityFragment(this as LibraryQualityFragment)
        }
    }
}
