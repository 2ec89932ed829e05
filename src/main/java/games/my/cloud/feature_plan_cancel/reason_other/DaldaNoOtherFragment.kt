/*
 * Shows a form for an email address and a free-text message, with its header, subtitle, hint and
 * button labels taken from the fragment arguments, and passes the input to DaldaNoOtherViewModel.
 * Each text change stores the trimmed text in the view model and then asks it to recompute whether
 * sending is allowed. The fragment observes the loading and send-enabled flags and turns screen
 * events into actions. An Error event goes to handleErrors, and Finish navigates to the final
 * screen, passing ARG_SUBTITLE_FINAL on under the key ARG_SUBTITLE.
 */
package games.my.cloud.feature_plan_cancel.reason_other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_plan_cancel.databinding.FragmentPlanCancelOtherBinding
import javax.inject.Inject
import ui.planfragments.HiltInjectedFragment
import planfragments.DaldaNoEvent
import app.ui.NavigationController
import utils.hideKeyboard
import utils.toStringOrEmpty

class DaldaNoOtherFragment : HiltInjectedFragment<FragmentPlanCancelOtherBinding, DaldaNoEvent>() {

    private val viewModel: DaldaNoOtherViewModel by viewModels()

    override fun getViewModel(): BaseViewModel<DaldaNoEvent> = viewModel

    @Inject
    lateinit var navigation: NavigationController

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlanCancelOtherBinding =
        FragmentPlanCancelOtherBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        // The binding!! calls rely on binding being set while the view exists.
        viewModel.loading.observe(viewLifecycleOwner) { binding!!.loading.isVisible = it }
        viewModel.sendEnabled.observe(viewLifecycleOwner) { binding!!.actionSend.isEnabled = it }

        // Each label falls back to an empty string when its key is missing. requireArguments
        // throws if the fragment was created without arguments.
        binding!!.header.text = requireArguments().getString("ARG_TITLE", "")
        binding!!.subtitle.text = requireArguments().getString("ARG_SUBTITLE", "")
        binding!!.message.hint = requireArguments().getString("ARG_HINT", "")
        binding!!.actionSend.text = requireArguments().getString("ARG_ACTION", "")
        binding!!.actionSend.setOnClickListener {
            // The reason code is read at click time, and getInt gives 0 if ARG_CODE is absent.
            viewModel.onSendMessage(requireArguments().getInt("ARG_CODE"))
        }

        binding!!.email.doAfterTextChanged { text ->
            viewModel.email = text.toStringOrEmpty().trim().toString()
            viewModel.updateSendEnabled()
        }

        binding!!.message.doAfterTextChanged { text ->
            viewModel.message = text.toStringOrEmpty().trim().toString()
            viewModel.updateSendEnabled()
        }
    }

    override fun render(screenEvent: DaldaNoEvent) {
        when (screenEvent) {
            is DaldaNoEvent.Error -> handleErrors(screenEvent.error, viewModel)
            is DaldaNoEvent.Send -> {
                // The keyboard is hidden through both fields' window tokens before the message is
                // sent with the event's reasonId.
                requireActivity().hideKeyboard(binding!!.message.windowToken)
                requireActivity().hideKeyboard(binding!!.email.windowToken)
                viewModel.onSendMessage(screenEvent.reasonId)
            }
            DaldaNoEvent.Finish -> {
                // This is an empty string when the argument was not supplied.
                val subtitle = requireArguments().getString("ARG_SUBTITLE_FINAL", "")
                navigation.navigate(
                    R.id.action_daldaNoOtherFragment_to_daldaNoFinalFragment,
                    bundleOf("ARG_SUBTITLE" to subtitle)
                )
            }
        }
    }

    companion object {
        const val defaultId = 0
    }
}
