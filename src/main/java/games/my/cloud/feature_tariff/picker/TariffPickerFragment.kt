package games.my.cloud.feature_tariff.picker

import adapter.AdapterItem
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.LocalConfiguration
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.core.os.bundleOf
import app.ui.NavigationController
import databinding.FragmentTariffPickerBinding
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.base.ui.theme.CloudTheme
import games.my.cloud.feature_tariff.adapters.ScaleLayoutManager
import games.my.cloud.feature_tariff.adapters.TariffHourAdapter
import recycler.OptionSnapHelper
import recycler.TariffItemDecoration
import tariff.BaseTariffPickerFragment
import tariff.NoOpClickListener
import tariff.ScreenEvent
import tariff.TariffTabListener
import tariff.TariffTouchForwarder

/**
 * Экран покупки тарифа.
 *
 * @property hourAdapter адаптер, который отображает список тарифов.
 */
internal class TariffPickerFragment :
    BaseTariffPickerFragment<FragmentTariffPickerBinding, ScreenEvent>() {

    lateinit var navigation: NavigationController

    @get:JvmName("pickerViewModel") private val viewModel: TariffPickerViewModel by viewModels()

    override fun getViewModel(): TariffPickerViewModel = viewModel

    private val hourAdapter: TariffHourAdapter by lazy { TariffHourAdapter { binding!!.hourList.smoothScrollToPosition(hourAdapter.currentList.indexOf(it)) } }

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentTariffPickerBinding =
        FragmentTariffPickerBinding::inflate

    override fun render(event: ScreenEvent) {
        when (event) {
            is ScreenEvent.ShowMessage -> handleErrors(event.message, viewModel)

            ScreenEvent.OpenLibrary -> navigation.navigate(R.id.action_global_libraryFragment)
            ScreenEvent.BackToHour -> navigation.navigate(R.id.action_tariffPickerFragment_to_backToHourFragment)
            ScreenEvent.OpenPromoCode -> navigation.navigate(R.id.action_tariffPickerFragment_to_promoCodeFragment)
            ScreenEvent.Reload -> viewModel.loadScreenData()

            is ScreenEvent.BuyOnWeb -> {
                navigation.navigate(
                    R.id.action_tariffPickerFragment_to_buyOnWebFragment,
                    bundleOf("ARG_PLAN_ID" to event.productId),
                )
            }

            ScreenEvent.SelectHourTab -> {
                // Index 1 is taken as the hour tab; if there are fewer tabs nothing is selected.
                binding!!.tabs.getTabAt(1)?.select()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        navigation.getResultLiveData<Boolean>("KEY_PAY_SUCCESS").removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and removed in onPause, so a payment result reloads data only
        // while this screen is resumed and repeated resumes never stack observers.
        navigation.getResultLiveData<Boolean>("KEY_PAY_SUCCESS").observe(viewLifecycleOwner) { viewModel.loadScreenData() }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.navBack.setOnClickListener { requireActivity().onBackPressed() }
        binding!!.composeView.setContent {
            CloudTheme {
                val configuration = LocalConfiguration.current
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    PickerFragmentLandscape(
                        viewModel = viewModel,
                        appContext = requireContext().applicationContext,
                    )
                } else {
                    PickerFragmentPortrait(
                        viewModel = viewModel,
                        appContext = requireContext().applicationContext,
                        lifecycleScope = lifecycleScope,
                    )
                }
            }
        }

        binding!!.hourList.layoutManager = ScaleLayoutManager(requireContext())
        binding!!.hourList.adapter = hourAdapter

        // The snapped position is reported to the view model as the selected option.
        val helper = OptionSnapHelper { position -> viewModel.selectOption(position) }
        binding!!.hourList.addItemDecoration(TariffItemDecoration())
        binding!!.hourlyContainer.setOnTouchListener(TariffTouchForwarder(this))
        helper.attachToRecyclerView(binding!!.hourList)
        viewModel.loadScreenData()

        binding!!.tabs.addOnTabSelectedListener(TariffTabListener(this))

        viewModel.hourOptions.observe(viewLifecycleOwner) {
            // A new list is passed on every update so the adapter never shares the view model's
            // list instance; null is passed through unchanged.
            hourAdapter.submitList(it?.let { options -> ArrayList<AdapterItem>(options) })
            viewModel.selectOption(0)
        }

        viewModel.buyButton.observe(viewLifecycleOwner) {
            binding!!.hourActionBuy.text = it.text
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            binding!!.loader.isVisible = it
            binding!!.loaderBg.isVisible = it
        }

        // Result of the purchase confirmation dialog, delivered through the back stack entry.
        val backStackEntry = findNavController().getBackStackEntry(R.id.tariffPickerFragment)
        val observer = LifecycleEventObserver { _, event ->
            if (event === Lifecycle.Event.ON_RESUME && backStackEntry.savedStateHandle.contains("KEY_CONFIRM")) {
                val confirm = backStackEntry.savedStateHandle.get<Boolean>("KEY_CONFIRM")
                if (confirm != null) {
                    if (confirm) viewModel.onBuyHourConfirmed()
                    backStackEntry.savedStateHandle.remove<Boolean>("KEY_CONFIRM")
                }
            }
        }
        backStackEntry.lifecycle.addObserver(observer)
        // The back stack entry can outlive this view, so its observer is removed when the view is
        // destroyed to avoid adding a second one on the next view creation.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event === Lifecycle.Event.ON_DESTROY) {
                backStackEntry.lifecycle.removeObserver(observer)
            }
        })

        binding!!.hourActionBuy.setOnClickListener {
            viewModel.onBuyHourClicked()
        }

        binding!!.hourPromocode.setOnClickListener {
            navigation.navigate(R.id.action_tariffPickerFragment_to_promoCodeFragment)
        }

        // A click listener makes the loader background consume taps, so controls beneath it can't
        // be pressed while loading.
        binding!!.loaderBg.setOnClickListener(NoOpClickListener.INSTANCE)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
