/*
 * Shows the last step of cancelling a plan, with a subtitle from the fragment arguments and a
 * loading indicator driven by the view model's loading LiveData. Both buttons call the view model,
 * and events sent to render either retry the confirmation, show an error, or close the screen.
 */
package games.my.cloud.feature_plan_cancel.reason_final

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_plan_cancel.databinding.FragmentPlanCancelFinalBinding
import javax.inject.Inject
import app.daldano.hilt.DaldaNoFragmentBase
import app.daldano.hilt.ScreenEvent
import app.ui.NavigationController

class DaldaNoFinalFragment : DaldaNoFragmentBase<FragmentPlanCancelFinalBinding, ScreenEvent>() {
    override fun getViewModel(): DaldaNoFinalViewModel {
        return viewModelDelegate
    }

    @Inject
    lateinit var navigation: NavigationController

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlanCancelFinalBinding =
        FragmentPlanCancelFinalBinding::inflate

    private val viewModelDelegate by viewModels<DaldaNoFinalViewModel>()

    override fun render(event: ScreenEvent) {
        when(event) {
            // This runs the same call as the confirm button.
            ScreenEvent.ConfirmCancel -> {
                getViewModel().onCancelConfirm()
            }
            is ScreenEvent.ShowError -> {
                handleErrors(event.error, getViewModel())
            }
            ScreenEvent.Close -> {
                // Both closing paths report "refresh" as true, whether after a cancellation or
                // after Stay.
                navigation.setResultValue("refresh", true)
                navigation.dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "ARG_SUBTITLE" leaves the subtitle empty, and requireArguments throws if the
        // fragment has no arguments.
        binding!!.subtitle.text = requireArguments().getString("ARG_SUBTITLE", "")
        getViewModel().loading.observe(viewLifecycleOwner) {
            // INVISIBLE keeps the indicator's space, so nearby views don't shift when loading
            // toggles.
            binding!!.loading.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
        binding!!.actionCancelConfirm.setOnClickListener {
            getViewModel().onCancelConfirm()
        }
        binding!!.actionStay.setOnClickListener {
            getViewModel().onStayClicked()
        }
    }
}
