/*
 * Shows the current tariff screen by binding a view model's LiveData and one flow to views in this
 * fragment's layout, and by turning PaymentState events from render into navigation or reloads.
 * Button taps go to the view model, whose results return through the observers and render. A
 * Compose banner sits in a compose view whose visibility follows hasPendingChange. Screen data
 * loads when the view is created, on IdleState, and when a "refresh" result arrives while the
 * fragment is resumed.
 */
package games.my.cloud.feature_tariff.current

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import colors.AppColors
import app.ui.NavigationController
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.base.ui.theme.CloudTheme
import databinding.TariffCurrentBinding as FragmentTariffCurrentBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import app.paymentstate.InjectableTariffFragment
import app.paymentstate.LoadingObserver
import app.paymentstate.PaymentState
import views.setVisible

class TariffCurrentFragment : InjectableTariffFragment<FragmentTariffCurrentBinding, PaymentState>() {

    @Inject
    lateinit var navigation: NavigationController

    /**
     * The property's getter would otherwise also compile to getViewModel(), clashing on the JVM
     * with the override below, so the getter is renamed to tariffViewModel.
     */
    @get:JvmName("tariffViewModel")
    val viewModel: TariffCurrentViewModel by viewModels()
    override fun getViewModel() = viewModel

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentTariffCurrentBinding =
        FragmentTariffCurrentBinding::inflate

    /**
     * Used as an expression body, so the when must cover every PaymentState case; each branch is
     * only a side effect.
     */
    override fun render(screenEvent: PaymentState) = when (screenEvent) {
        is PaymentState.BuyPlan -> {
            // Tablets navigate with the action that starts from settingsMainFragment, phones with
            // this fragment's own action; both pass screenEvent.planId under "ARG_PLAN_ID".
            if (resources.getBoolean(R.bool.isTablet)) {
                navigation.navigate(
                    R.id.action_settingsMainFragment_to_buyOnWebFragment,
                    bundleOf("ARG_PLAN_ID" to screenEvent.planId)
                )
            } else {
                navigation.navigate(
                    R.id.action_tariffCurrentFragment_to_buyOnWebFragment,
                    bundleOf("ARG_PLAN_ID" to screenEvent.planId)
                )
            }
        }

        is PaymentState.Error -> {
            handleErrors(screenEvent.throwable, viewModel)
        }

        // An idle state triggers a fresh load rather than leaving the screen unchanged.
        PaymentState.IdleState -> {
            viewModel.loadScreenData()
        }

        // A loading state leaves this screen through the global action to the library fragment.
        PaymentState.LoadingState -> {
            navigation.navigate(R.id.action_global_libraryFragment)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, so a "refresh" result reloads only while resumed; without this
        // removal each resume would add another observer, and one result would trigger several
        // loads.
        navigation.getResultLiveData<Any>("refresh").removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        // Any value posted under "refresh" is ignored apart from triggering loadScreenData.
        navigation.getResultLiveData<Any>("refresh").observe(viewLifecycleOwner) { viewModel.loadScreenData() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the binding is null, which it is not expected to be once the base
        // onViewCreated has run.
        val binding = this.binding!!
        // The compose view, navBack and playedDivider are nullable bindings, so their steps are
        // skipped when a layout lacks them.
        binding.tariffCurrentComposeView?.setContent {
            CloudTheme {
                Surface {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                    ) {
                        TariffCurrentBanner()
                    }
                }
            }
        }

        binding.navBack?.setOnClickListener { navigation.dismiss() }
        // swallows clicks so nothing under the loading overlay reacts
        binding.loadingBg.setOnClickListener { }
        binding.actionTariffs.setOnClickListener { viewModel.tariffPlansClick() }
        binding.actionCancel.setOnClickListener { viewModel.cancelSubscription() }
        binding.actionOverlimit.setOnClickListener { viewModel.buyOverlimit() }


        with(viewModel) {
            loadScreenData()
            // startDate and isLoading go through LoadingObserver instead of writing a view
            // directly.
            startDate.observe(viewLifecycleOwner, LoadingObserver(this@TariffCurrentFragment, 0))
            nextPayment.observe(viewLifecycleOwner) { binding.playedValue.text = it }
            tariffName.observe(viewLifecycleOwner) { binding.title.text = it }
            statusText.observe(viewLifecycleOwner) {
                binding.currentDescription.text = it
            }
            isActive.observe(viewLifecycleOwner) { binding.playedDivider?.setVisible(it) }
            hasPaidAmount.observe(viewLifecycleOwner) {
                binding.playedGroup.setVisible(it)
            }
            actionTextRes.observe(viewLifecycleOwner) { binding.actionTariffs.setText(it) }
            showRenewalHint.observe(viewLifecycleOwner) {
                binding.actionOverlimit.setVisible(it)
            }
            isLoading.observe(viewLifecycleOwner, LoadingObserver(this@TariffCurrentFragment, 2))

            // Collection runs only while the view lifecycle is at least started and ends when the
            // view's scope is cancelled; onEach followed by an empty collect acts as collect with
            // that block.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                hasPendingChange.onEach { isVisibleOrGone ->
                    binding.tariffCurrentComposeView?.setVisible(isVisibleOrGone)
                }.collect()
            }
        }
    }

    /**
     * Whole-width 64dp banner; tapping anywhere on it opens the tariff picker, the title sits
     * centred and the icon is pinned to the right edge.
     */
    @Composable
    fun TariffCurrentBanner() {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.bannerBackground, RoundedCornerShape(10))
                .height(64.dp)
                .clickable {
                    navigation.navigate(R.id.action_tariffCurrentFragment_to_tariffPickerFragment)
                }
                .padding(
                    start = dimensionResource(R.dimen.margin_view_screen),
                    end = dimensionResource(R.dimen.margin_view_screen)
                ),
            color = Color.Transparent,
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.action_choose_new_tariff),
                    style = MaterialTheme.typography.h3.copy(
                        fontWeight = FontWeight.Bold,
                    )
                )
                Icon(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(24.dp),
                    painter = painterResource(R.drawable.ic_tariff_change),
                    contentDescription = null,
                )
            }
        }
    }

    companion object {
        /** Read by the Java click listeners and observers that name this screen. */
        @JvmField
        val defaultIndex = 0
    }
}
