/*
 * Base class for fragments whose screen is drawn with Compose. onCreateView wraps the subclass's
 * renderContent in the app theme and a background surface. onViewCreated then subscribes to the
 * view model's LiveData and passes each emitted state to bindState. Subclasses supply the view
 * model, the composable and the state binding.
 */
package games.my.cloud.base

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
import app.ui.UiState
import colors.AppColors
import games.my.cloud.base.ui.theme.CloudTheme

abstract class BaseComposeFragment<S : UiState> :

    Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-argument Fragment constructor gives no layout, so this is normally null and the
        // ComposeView becomes the root.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val context = requireContext()
        val content = ComposeView(context).apply {
            setContent {
                CloudTheme {
                    Surface(
                        modifier = Modifier
                            .background(AppColors.screenBackground),
                        color = AppColors.background,
                    ) {
                        renderContent()
                    }
                }
            }
        }
        // If a superclass view is a ViewGroup, the Compose content is added inside it; any other
        // result is replaced by the ComposeView.
        if (view is ViewGroup) {
            view.addView(content)
        } else {
            return content
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Using viewLifecycleOwner removes the observer when the view is destroyed. This stops
        // bindState from running against a dead view and avoids duplicate observers when the view
        // is recreated.
        viewModel.liveData.observe(viewLifecycleOwner) { state -> bindState(state) }
    }

    abstract fun bindState(state: S)


    @Composable
    abstract fun renderContent()

    /**
     * Must already be available in onViewCreated, where it is first read.
     */
    abstract val viewModel: BaseViewModel<S>
}
