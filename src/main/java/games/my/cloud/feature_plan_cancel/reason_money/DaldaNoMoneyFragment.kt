/*
 * The screen lets the user confirm a plan cancellation for money reasons. On creation it asks the
 * view model for a discount offer and shows the offer's highlighted text with a loading indicator.
 * The user can then stay or confirm. Taps go to DaldaNoMoneyViewModel, whose LiveData drives the
 * views, and state changes come back through render.
 */
package games.my.cloud.feature_plan_cancel.reason_money

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_plan_cancel.databinding.FragmentPlanCancelMoneyBinding
import javax.inject.Inject
import app.ui.NavigationController
import app.fetch.FetchState
import app.fetch.DaldaNoMoneyFragmentBase

class DaldaNoMoneyFragment : DaldaNoMoneyFragmentBase<FragmentPlanCancelMoneyBinding, FetchState>() {

    @Inject
    lateinit var navigation: NavigationController

    private val daldaNoMoneyViewModel: DaldaNoMoneyViewModel by viewModels()

    override fun getViewModel(): DaldaNoMoneyViewModel = daldaNoMoneyViewModel

    /**
     * Ready re-issues the cancel call and Loading re-issues the discount check. Idle is posted by
     * onCancelConfirm once cancelTariff returns, and it closes the screen with two dismiss calls,
     * where actionStay makes only one.
     */
    override fun render(state: FetchState) {
        when (state) {
            FetchState.Ready -> daldaNoMoneyViewModel.onCancelConfirm()
            FetchState.Loading -> daldaNoMoneyViewModel.checkDiscounts()
            is FetchState.Error -> handleErrors(state.throwable, daldaNoMoneyViewModel)
            FetchState.Idle -> with(navigation) {
                dismiss()
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check starts before the observers are attached. They still receive the latest
        // values, because LiveData hands its current value to a new observer.
        daldaNoMoneyViewModel.checkDiscounts()
        daldaNoMoneyViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            binding!!.loading.isVisible = isLoading
        }
        daldaNoMoneyViewModel.message.observe(viewLifecycleOwner) { message ->
            binding!!.header.text = message
        }
        binding!!.actionStay.setOnClickListener {
            navigation.dismiss()
        }
        binding!!.actionCancelConfirm.setOnClickListener {
            daldaNoMoneyViewModel.onCancelConfirm()
        }
    }

    override fun inflateBinding(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentPlanCancelMoneyBinding =
        FragmentPlanCancelMoneyBinding::inflate
}
