package feedback

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.injection2.ComponentProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import games.my.cloud.feature_feedback.other.FeedbackOtherFragment
import app.ui.UiState
import androidx.viewbinding.ViewBinding
import games.my.cloud.base.BaseModalDialog
import games.my.cloud.base.BaseViewModel

/**
 * A modal dialog of the feedback flow, typed by its screen states S, its view model VM and its
 * binding B. It is the feedback text dialog's Hilt base: the fragment's component injects it once
 * it is attached, and its view models come from the component.
 */
abstract class FeedbackModalDialog<S : UiState, VM : BaseViewModel<S>, B : ViewBinding> : BaseModalDialog<B, S>(), ComponentProvider<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun getComponent(): Any = componentManager.generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (getComponent() as FeedbackOtherInjector).injectFeedbackOtherFragment(this as FeedbackOtherFragment)
        }
    }

    abstract override val viewModel: VM
}
