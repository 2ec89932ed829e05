/*
 * A fragment that draws a subclass's Compose content and feeds it its view model's states.
 * onAttach injects it through the Hilt component that the lazily built manager provides, and view
 * models come through Hilt's factory. onCreateView wraps SetComposition in the theme and a
 * surface. onViewCreated then passes every emitted UiState to handleScreenEvent. The cast in
 * onAttach makes any subclass other than TariffTVFragment fail.
 */
package tariff

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.injection2.ComponentProvider
import app.ui.UiState
import colors.AppColors
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.ui.theme.CloudTheme
import games.my.cloud.feature_tariff.tv.TariffTVFragment

/**
 * The TV plan screen's Hilt base: a Compose screen (SetComposition) whose view model's states go
 * to handleScreenEvent. The fragment's component injects it once it is attached, and its view
 * models come from the component.
 */
abstract class BaseFragment : Fragment(), ComponentProvider<Any> {

    /**
     * Built on first use, which is the getComponent call in onAttach.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * The same instance can be attached again after a detach, and this flag keeps it from being
     * injected twice.
     */
    private var injected = false

    override fun getComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the usual factory in Hilt's, so view models built through it get their injected
     * dependencies.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            // Set before the inject call, which throws if the component lacks TariffTVInjector or
            // this is not a TariffTVFragment.
            injected = true
            (getComponent() as TariffTVInjector).injectTariffTVFragment(this as TariffTVFragment)
        }
    }

    abstract val viewModel: BaseViewModel<*>

    abstract fun handleScreenEvent(screenEvent: UiState)

    @Composable
    abstract fun SetComposition()

    /**
     * Each view creation makes a fresh ComposeView. Its content is SetComposition inside
     * CloudTheme, on a surface drawn with the screen background.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                CloudTheme {
                    Surface(modifier = Modifier.background(AppColors.screenBackground), color = AppColors.background) {
                        SetComposition()
                    }
                }
            }
        }

    /**
     * Observed with viewLifecycleOwner, so the observer goes away with the view and a re-created
     * view gets no duplicate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // BaseViewModel<*> hides liveData's element type, so the cast is what lets each value pass
        // on as a UiState.
        @Suppress("UNCHECKED_CAST")
        (viewModel.liveData as LiveData<UiState>).observe(viewLifecycleOwner) { handleScreenEvent(it) }
    }
}
