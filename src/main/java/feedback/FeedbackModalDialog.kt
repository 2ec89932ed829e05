package feedback

import app.ui.UiState
import androidx.viewbinding.ViewBinding
import games.my.cloud.base.BaseModalDialog
import games.my.cloud.base.BaseViewModel

/**
 * A modal dialog of the feedback flow, typed by its screen states S, its view model VM and its
 * binding B.
 */
abstract class FeedbackModalDialog<S : UiState, VM : BaseViewModel<S>, B : ViewBinding> : BaseModalDialog<B, S>() {
    abstract override val viewModel: VM
}
