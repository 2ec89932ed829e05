/*
 * Shows a dialog that lets the user either pay on the web or stay and pay in the app, and reacts
 * to the states its view model emits. Button taps pass the plan id from the fragment arguments to
 * the view model. handleEvent then logs load errors, opens the web purchase screen with the url
 * and plan id, or sets a pay-success result and dismisses. While the view model reports loading,
 * both buttons get a false flag and a spinner covers the content. Between onResume and onPause the
 * fragment watches a navigation result that signals a return from the web purchase.
 */
package games.my.cloud.feature_tariff.buy_on_web

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.viewModels
import androidx.core.os.bundleOf
import games.my.cloud.R
import games.my.cloud.base.ui.theme.PrimaryButton
import games.my.cloud.base.ui.theme.SecondaryButton
import games.my.cloud.base.ui.theme.TextDialogDescWhite
import games.my.cloud.base.ui.theme.TextModalDialogTitle
import app.ui.NavigationController
import logging.Logger2
import colors.AppColors
import screen.BuyOnWebDialogBase
import screen.BuyOnWebState
import javax.inject.Inject

class BuyOnWebFragment : BuyOnWebDialogBase<BuyOnWebState>() {

    private val viewModel by viewModels<BuyOnWebViewModel>()

    @Inject
    lateinit var navigation: NavigationController

    /**
     * Read once, on first use. requireArguments throws if the fragment has no arguments bundle,
     * and a missing plan id becomes an empty string.
     */
    private val planIdToBuy by lazy {
        requireArguments().getString("ARG_PLAN_ID", "")
    }

    override fun provideViewModel(): BuyOnWebViewModel = viewModel

    override fun handleEvent(screenEvent: BuyOnWebState) {
        when (screenEvent) {
            is BuyOnWebState.LoadError -> {
                Logger2.error(screenEvent.error)
            }

            is BuyOnWebState.ShowWebBuyWindow -> {
                // Both the url and the plan id are forwarded, so the next screen works on the same
                // plan this state names.
                navigation.navigate(
                    R.id.action_buyOnWebFragment_to_tariffBuyFragment,
                    bundleOf(
                        "ARG_URL" to screenEvent.url,
                        "ARG_PLAN_ID" to screenEvent.planId
                    )
                )
            }

            BuyOnWebState.PayFinishedSuccess -> {
                // The result is set before dismiss, so the caller can read it once this dialog has
                // closed.
                navigation.setResultValue("KEY_PAY_SUCCESS", true)
                navigation.dismiss()
            }
        }
    }

    @Composable
    override fun SetComposition() {
        provideViewModel().let { vm ->
            PayNow(
                isLoading = vm.loadingLiveData.observeAsState(false).value,
                onGoToWeb = {
                    vm.getBuyLink(planIdToBuy)
                },
                onPayHere = {
                    vm.buyOnGooglePlay(planIdToBuy)
                }
            )
        }
    }

    @Composable
    fun PayNow(isLoading: Boolean, onGoToWeb: () -> Unit, onPayHere: () -> Unit) {
        var size by remember { mutableStateOf(IntSize.Zero) }
        // While loading, the overlay takes the measured size of the content
        val columnModifier = if (isLoading) {
            // Pixels become dp through the current density. For example, content of 600 by 400 px
            // at density 2 gives a 300 by 200 dp overlay.
            val density = LocalDensity.current
            Modifier
                .clickable(enabled = false) {}
                .then(
                    Modifier
                        .width(with(density) { size.width.toDp() })
                        .height(with(density) { size.height.toDp() })
                )
        } else {
            Modifier
        }
        Box(modifier = Modifier.onSizeChanged { size = it }) {
            Column {
                TextModalDialogTitle(stringResource(R.string.buy_on_web_title))
                TextDialogDescWhite(
                    stringResource(R.string.buy_on_web_subtitle),
                    Modifier.padding(top = 16.dp),
                    TextAlign.Start
                )
                // The third argument is !isLoading, so while a request is loading this button and
                // the next one both receive false.
                PrimaryButton(
                    stringResource(R.string.buy_on_web_go),
                    Modifier.padding(top = 24.dp).fillMaxWidth(),
                    !isLoading
                ) { onGoToWeb() }
                SecondaryButton(
                    stringResource(R.string.buy_on_web_stay),
                    Modifier.padding(top = 8.dp).fillMaxWidth(),
                    !isLoading
                ) { onPayHere() }
            }
            // The overlay is placed after the Column inside the same Box, so it is drawn over the
            // content.
            if (isLoading) {
                Box(modifier = columnModifier) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = AppColors.progressIndicator
                    )
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // This pairs with the observe call in onResume, so observers added on each resume are
        // removed again on pause.
        navigation.getResultLiveData<Boolean>("KEY_ADD_SUCCESS").removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        navigation.getResultLiveData<Boolean>("KEY_ADD_SUCCESS").observe(this) {
            // Only a true value acts on the result. setResult is called for this destination and
            // key before the view model is told the user returned from the web view.
            if (it) {
                navigation.setResult<Boolean>(R.id.buyOnWebFragment, "KEY_ADD_SUCCESS")
                provideViewModel().onReturnFromWebView()
            }
        }
    }
}
