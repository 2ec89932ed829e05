/*
 * Shows the details of one payment as a list of adapter items. The payment id comes from the
 * fragment arguments. onViewCreated asks the view model to load that payment and then observes
 * screenData to fill the adapter. Each state passed to render either hands its error to
 * handleErrors or loads data for the id carried by the Init state.
 */
package games.my.games.feature_settings.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import adapters.ItemsAdapter
import app.init.BasePaymentsDetailsFragment
import app.init.InitState
import app.ui.NavigationController
import games.my.cloud.base.extentions.handleErrors
import games.my.games.feature_settings.databinding.FragmentPaymentsHistoryDetailsBinding

/**
 * Фрагмент с историей платежа (покупки)
 */
internal class SettingsPaymentsDetailsFragment : BasePaymentsDetailsFragment<FragmentPaymentsHistoryDetailsBinding, InitState>() {

    private val viewModelDelegate by viewModels<SettingsPaymentsDetailsViewModel>()

    /**
     * A missing KEY_PAYMENT_ID yields an empty id, and that empty id is still passed to
     * loadScreenData.
     */
    private val paymentId by lazy { requireArguments().getString("KEY_PAYMENT_ID", "") }

    private val adapter by lazy { ItemsAdapter() }

    lateinit var navigation: NavigationController

    companion object {
        /**
         * Item count of an empty adapter, used to tell the first delivery of screen data from
         * later ones.
         */
        private const val defaultValue: Int = 0
    }

    //region [BasePaymentsDetailsFragment]

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentsHistoryDetailsBinding =
        FragmentPaymentsHistoryDetailsBinding::inflate

    override fun render(state: InitState) {
        when (val eventInternal = state as InitState) {
            is InitState.Error -> handleErrors(eventInternal.throwable, viewModelDelegate)
            is InitState.Init -> viewModelDelegate.loadScreenData(eventInternal.id)
        }
    }

    override fun getViewModel(): SettingsPaymentsDetailsViewModel = viewModelDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding as FragmentPaymentsHistoryDetailsBinding) {
            itemsList.adapter = adapter
            navBack.setOnClickListener { requireActivity().onBackPressed() }
        }

        viewModelDelegate.loadScreenData(paymentId)
        viewModelDelegate.screenData.observe(viewLifecycleOwner) {
            // The first list arrives while the adapter is empty, so it is set whole, and later
            // lists go through updateItems. If a delivered list is empty, the count stays at zero,
            // so the next list is set whole again.
            if (adapter.itemCount == defaultValue) {
                adapter.setItems(it.toMutableList())
            } else {
                adapter.updateItems(it.toMutableList())
            }
        }
    }

    //endregion
}
