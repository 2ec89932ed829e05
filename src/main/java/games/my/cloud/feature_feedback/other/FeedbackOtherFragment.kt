/*
 * Shows a centered feedback dialog where the user types free text. Tapping send asks
 * OtherViewModel to emit Sent. On Sent, the dialog hides the keyboard, returns the typed text
 * through the navigation controller under "KEY_TEXT", and closes. Error events go to handleErrors
 * together with the view model. navigation is lateinit, so it must be assigned before Sent
 * arrives.
 */
package games.my.cloud.feature_feedback.other

import android.os.Bundle
import utils.hideKeyboard
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.NavigationController
import feedback.FeedbackModalDialog
import feedback.ScreenEvent
import games.my.cloud.base.BaseModalDialog
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_feedback.databinding.FragmentFeedbackOtherBinding
import utils.DeviceUtils

class FeedbackOtherFragment : FeedbackModalDialog<ScreenEvent, OtherViewModel, FragmentFeedbackOtherBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentFeedbackOtherBinding
        get() = FragmentFeedbackOtherBinding::inflate
    override val viewModel: OtherViewModel by viewModels()

    override val dialogType: BaseModalDialog.DialogType
        get() = BaseModalDialog.DialogType.CENTER

    lateinit var navigation: NavigationController

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = super.onCreateView(inflater, container, savedInstanceState).also {
        // The listener is attached after super.onCreateView has inflated the binding, which is why
        // binding is expected to be non-null here.
        binding!!.actionSend.setOnClickListener { viewModel.onSendClicked() }
    }

    override fun bindState(screenEvent: ScreenEvent) {
        when (screenEvent) {
            is ScreenEvent.Error -> handleErrors(screenEvent.throwable, viewModel)
            ScreenEvent.Sent -> {
                activity?.hideKeyboard(binding!!.text.windowToken)
                // The text is read before dismiss, while the view still exists.
                navigation.setResultValue("KEY_TEXT", binding!!.text.text.toString())
                navigation.dismiss()
            }
        }
    }
}
