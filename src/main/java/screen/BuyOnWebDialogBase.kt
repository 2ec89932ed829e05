/*
 * Hosts a Compose dialog that Hilt injects. On first attach, the fragment component injects the
 * instance as a BuyOnWebFragment. View models come from Hilt's factory. The view is a ComposeView
 * showing SetComposition inside the app theme, and onViewCreated sends each state of
 * provideViewModel's liveData to handleEvent.
 */
package screen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.injection2.ComponentProvider
import app.ui.UiState
import colors.AppColors
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.ui.theme.CloudTheme
import games.my.cloud.feature_tariff.buy_on_web.BuyOnWebFragment

/**
 * The pay-on-web-or-in-app dialog's Hilt base: a Compose dialog (SetComposition) whose view
 * model's states S go to handleEvent. The fragment's component injects it once it is attached,
 * and its view models come from the component.
 */
abstract class BuyOnWebDialogBase<S : UiState> : DialogFragment(), ComponentProvider<Any> {

    /**
     * Built lazily so the component is created on first use, which onAttach triggers.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * Guards against a second injection when the same instance is attached again.
     */
    private var injected = false

    override fun getComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory so view models with injected constructors can be created.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    /**
     * Injection runs right after super.onAttach, before onCreate uses any injected field. The
     * casts throw ClassCastException unless the subclass is BuyOnWebFragment and the component
     * implements BuyOnWebInjector.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (getComponent() as BuyOnWebInjector).injectBuyTariffWebFragment(this as BuyOnWebFragment)
        }
    }

    abstract fun provideViewModel(): BaseViewModel<S>

    abstract fun handleEvent(screenEvent: S)

    @Composable
    abstract fun SetComposition()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                CloudTheme {
                    // The surface paints the app background and pads the content by 24dp on every
                    // side.
                    Surface(
                        modifier = Modifier.background(AppColors.background).padding(horizontal = 24.dp, vertical = 24.dp),
                        color = AppColors.background,
                    ) {
                        SetComposition()
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // provideViewModel is called each time a view is created. Its states are delivered only
        // while that view exists.
        provideViewModel().liveData.observe(viewLifecycleOwner) { handleEvent(it) }
    }
}
