/*
 * Shows the tariff choices for one TariffInfoData passed in the arguments under "info". It asks
 * MRGSBilling for the prices of that data's three product ids and displays the prices once
 * TypeViewModel publishes them. The view model is set as the billing delegate before the product
 * request is sent, so it receives the billing replies, and the fragment only observes its
 * LiveData. Screen events are turned into view-model calls or navigation.
 */
package games.my.cloud.feature_tariff.type_picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.core.os.bundleOf
import games.my.cloud.R
import games.my.cloud.feature_tariff.databinding.FragmentTariffTypePickerBinding
import games.my.cloud.feature_tariff.picker.TariffInfoData
import app.base.BaseBindingFragment
import app.base.ScreenEvent
import logging.Logger2
import app.ui.NavigationController
import javax.inject.Inject
import ru.pelraro.mrgservice.MRGSBilling
import ru.pelraro.mrgservice.MRGSBillingEntities

internal class TariffTypePickerFragment :
    BaseBindingFragment<FragmentTariffTypePickerBinding, TypeViewModel, ScreenEvent>() {

    @Inject
    lateinit var navigation: NavigationController

    override val viewModel: TypeViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTariffTypePickerBinding
        get() = FragmentTariffTypePickerBinding::inflate

    override fun onScreenEvent(event: ScreenEvent) = when (event) {
        is ScreenEvent.ShowError -> {
            // A ShowError event is only logged, so the user sees no message.
            Logger2.log(event.message)
        }
        is ScreenEvent.BuyPlan -> {
            viewModel.buyPlanClicked(event.planId)
        }
        ScreenEvent.OpenLibrary -> {
            navigation.navigateTo(R.id.action_global_libraryFragment)
        }
        is ScreenEvent.OpenTariffBuy -> {
            // Passed under "ARG_URL", the key the payment sheet reads; the value is null.
            navigation.navigateTo(
                R.id.action_tariffTypePickerFragment_to_tariffBuyFragment,
                bundleOf("ARG_URL" to null)
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The "!!" throws if the fragment was opened without a TariffInfoData under "info".
        val info = requireArguments().getParcelable<TariffInfoData>("info")!!

        // This must run before the request below, or the view model would not be the delegate that
        // receives the product replies.
        MRGSBilling.instance().setDelegateEx(viewModel)
        if (MRGSBilling.instance().isBillingAvailable(requireContext())) {
            // A single request carries all three ids: hourId is tagged "cons", and monthId and
            // yearId are tagged "subs".
            MRGSBilling.instance().requestProductsInfoWithRequest(
                MRGSBillingEntities.MRGSBankProductsRequest().apply {
                    add(listOf(info.hourId), "cons")
                    add(listOf(info.monthId, info.yearId), "subs")
                }
            )
        } else {
            // No product request is made on this path, so the price fields keep whatever the view
            // model already holds.
            Toast.makeText(requireContext(), "Billing is not supported", Toast.LENGTH_LONG).show()
        }

        // Only the hour background gets a buy listener here, and it takes the same buyPlanClicked
        // path as a BuyPlan event.
        binding.bgHour.setOnClickListener {
            viewModel.buyPlanClicked(info.hourId)
        }
        binding.hourValueSale.setOnClickListener { }

        viewModel.minutesPrice.observe(this) { price: String? ->
            binding.hourValueSale.text = price
        }
        viewModel.monthlyPrice.observe(this) { price: String? ->
            binding.monthValueSale.text = price
        }
        viewModel.annualPrice.observe(this) { price: String? ->
            binding.yearValueSale.text = price
        }
        // The spinner and its background follow the same flag, so they always appear and disappear
        // together.
        viewModel.loading.observe(this) {
            binding.loading.isVisible = it
            binding.loadingBg.isVisible = it
        }
        return view
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
