/*
 * Shows a list of cancellation reasons and turns the view model's screen events into navigation.
 * The list adapter passes each tapped reason's code to DaldaNoMainViewModel.onReasonClicked, which
 * emits a DaldaNoScreenEvent that render receives. Code 1 leads to the money screen. Codes 2 and 3
 * open the same other-reason screen, which is told apart only by the strings and the ARG_CODE
 * value in the bundle. Errors come back through the same event stream and are passed to
 * handleErrors.
 */
package games.my.cloud.feature_plan_cancel.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.ui.NavigationController
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_plan_cancel.adapters.FeedbackTagCancelAdapter
import games.my.cloud.feature_plan_cancel.databinding.FragmentPlanCancelMainBinding
import daldano.ui.BaseInjectFragment
import daldano.ui.DaldaNoScreenEvent

class DaldaNoMainFragment : BaseInjectFragment<FragmentPlanCancelMainBinding, DaldaNoScreenEvent>() {

    lateinit var navigation: NavigationController

    private val viewModel by viewModels<DaldaNoMainViewModel>()

    override fun getViewModel(): BaseViewModel<DaldaNoScreenEvent> = viewModel

    /**
     * Being lazy, the adapter is built once per fragment instance and reused if the view is
     * recreated, and its click callback is bound to this fragment's view model.
     */
    private val adapter by lazy {
        FeedbackTagCancelAdapter(viewModel::onReasonClicked)
    }

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlanCancelMainBinding =
        FragmentPlanCancelMainBinding::inflate

    override fun render(screenEvent: DaldaNoScreenEvent) {
        when (screenEvent) {
            // Code 1 from onReasonClicked ends here, and no arguments are passed to the
            // destination.
            DaldaNoScreenEvent.NavigateMoney -> navigation.navigate(R.id.action_daldaNoMainFragment_to_daldaNoMoneyFragment)
            is DaldaNoScreenEvent.Error -> handleErrors(screenEvent.error, viewModel)
            // Code 2 ends here. The bundle keys are plain strings, so a misspelt key is not caught
            // at compile time.
            DaldaNoScreenEvent.ReasonGame -> {
                navigation.navigate(
                    R.id.action_daldaNoMainFragment_to_daldaNoOtherFragment,
                    bundleOf(
                        "ARG_TITLE" to getString(R.string.plan_cancel_title_game),
                        "ARG_SUBTITLE" to getString(R.string.plan_cancel_subtitle_game),
                        "ARG_HINT" to getString(R.string.plan_cancel_hint_game),
                        "ARG_ACTION" to getString(R.string.plan_cancel_action_game),
                        "ARG_SUBTITLE_FINAL" to getString(R.string.plan_cancel_final_subtitle_game),
                        "ARG_CODE" to 2
                    )
                )
            }
            DaldaNoScreenEvent.ReasonOther1 -> navigation.navigate(
                R.id.action_daldaNoMainFragment_to_daldaNoOtherFragment,
                bundleOf(
                    "ARG_TITLE" to getString(R.string.plan_cancel_title_other),
                    "ARG_SUBTITLE" to getString(R.string.plan_cancel_subtitle_other),
                    "ARG_HINT" to getString(R.string.plan_cancel_hint_other),
                    "ARG_ACTION" to getString(R.string.plan_cancel_action_other),
                    "ARG_SUBTITLE_FINAL" to getString(R.string.plan_cancel_final_subtitle_other),
                    "ARG_CODE" to 1
                )
            )
            // Code 3 ends here. The bundle matches ReasonOther1's strings exactly, and only
            // ARG_CODE differs (3 instead of 1).
            DaldaNoScreenEvent.ReasonOther3 -> navigation.navigate(
                R.id.action_daldaNoMainFragment_to_daldaNoOtherFragment,
                bundleOf(
                    "ARG_TITLE" to getString(R.string.plan_cancel_title_other),
                    "ARG_SUBTITLE" to getString(R.string.plan_cancel_subtitle_other),
                    "ARG_HINT" to getString(R.string.plan_cancel_hint_other),
                    "ARG_ACTION" to getString(R.string.plan_cancel_action_other),
                    "ARG_SUBTITLE_FINAL" to getString(R.string.plan_cancel_final_subtitle_other),
                    "ARG_CODE" to 3
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is force-unwrapped, so it must already be inflated when super.onViewCreated
        // returns, or this line throws.
        binding!!.reasonList.adapter = adapter
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not add a second one. The list is fixed in the view model, so each
        // new view gets the same order.
        viewModel.reasonsLiveData.observe(viewLifecycleOwner, Observer { it -> adapter.submitList(it) })
    }

    companion object {
        const val INITIAL_CODE: Int = 0
    }
}
