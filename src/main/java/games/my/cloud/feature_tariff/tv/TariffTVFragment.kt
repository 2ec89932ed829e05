/*
 * Shows a TV subscription screen that renders either a purchase flow or the current tariff, driven
 * by flows exposed by its view model. On view creation a TV token is requested. Screen events
 * arrive through handleScreenEvent: a failure for an unregistered user redirects to the library,
 * other failures go to handleErrors, and a Status event requests the token again. SetComposition
 * collects the view model's flows into Compose state and picks which view to draw from them. The
 * navigation property is lateinit and must be assigned before any button callback or failure event
 * reaches it.
 */
package games.my.cloud.feature_tariff.tv

import android.os.Bundle
import android.view.View

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import app.ui.ErrorDialogBase
import app.ui.NavigationController
import app.ui.UiState

import games.my.cloud.R
import games.my.cloud.base.exception.NoRegException
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_tariff.tv.views.BuyTariffTVView
import games.my.cloud.feature_tariff.tv.views.CurrentTariffTV

import kotlinx.coroutines.launch

import tariff.BaseFragment
import tariff.TariffViewState

import colors.AppColors

class TariffTVFragment : BaseFragment() {

    override val viewModel: TariffTVViewModel by viewModels()

    /**
     * Must be set before first use; reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigation: NavigationController

    /**
     * The unchecked cast means any UiState that is not a TariffViewState throws ClassCastException
     * here.
     */
    override fun handleScreenEvent(screenEvent: UiState) = when (val event = screenEvent as TariffViewState) {
        is TariffViewState.Failure -> {
            when (event.exception) {
                is NoRegException -> {
                    (activity as? ErrorDialogBase)?.showLoading()
                    // An unregistered user is sent to the library, with the host activity's
                    // loading indicator shown first when that activity is an ErrorDialogBase.
                    navigation.navigate(
                        R.id.action_global_libraryFragment
                    )
                }

                else -> handleErrors(event.exception, viewModel)
            }
        }
        is TariffViewState.Status -> viewModel.getTVToken()
    }

    @Composable
    override fun SetComposition() {
        // The initial values apply until each flow emits; isLoading, contentLoading and
        // upgradeVisible start true, so the first frame shows the overlay.
        val ssoToken by viewModel.tokenStateFlow.collectAsState(null)
        val hasActiveTariffState by viewModel.subscribed.collectAsState(false)
        val isLoading by viewModel.loading.collectAsState(true)
        val contentLoading by viewModel.contentLoading.collectAsState(true)
        val isTokenExpired by viewModel.tokenExpired.collectAsState(false)
        val isErrorVisible by viewModel.errorVisible.collectAsState(false)
        val isSuccessVisible by viewModel.successVisible.collectAsState(false)
        val isBuyVisible by viewModel.buyVisible.collectAsState(false)
        val isUpgradeVisible by viewModel.upgradeVisible.collectAsState(true)
        val currentTariffName by viewModel.tariffName.collectAsState("")
        val currentTariffExpiredValue by viewModel.expiryDate.collectAsState("")

        // For example, subscribed=true with buyVisible=false draws CurrentTariffTV, while
        // subscribed=true with buyVisible=true draws the buy view, as after showBuy.
        if (!hasActiveTariffState || isBuyVisible) {
            BuyTariffTVView(
                ssoToken = ssoToken,
                isSubscribed = hasActiveTariffState,
                isLoading = isLoading,
                isTokenExpired = isTokenExpired,
                isErrorVisible = isErrorVisible,
                isSuccessVisible = isSuccessVisible,
                onOkTapButton = {
                    when (hasActiveTariffState) {
                        // Without an active tariff, OK is handled entirely by the view model and
                        // the screen stays open.
                        false -> viewModel.onOkPressed()
                        true -> {
                            // With a tariff already active, wait for the update before leaving
                            lifecycleScope.launch {
                                viewModel.waitForUpdate()
                                navigation.dismiss()
                            }
                        }
                    }
                },
                onTryAgainButton = { viewModel.getTVToken() },
                onTryAgainButtonCode = { viewModel.getTVToken() },
                onSkipButton = { navigation.dismiss() },
                onCancelButton = {
                    when (hasActiveTariffState) {
                        // With no tariff there is nothing behind the buy view, so cancel closes
                        // the screen.
                        false -> { navigation.dismiss() }
                        true -> {
                            // With a tariff the screen stays open and the choice goes to hideBuy
                            // instead.
                            viewModel.hideBuy()
                        }
                    }
                },
                onRestartAppButton = { viewModel.resetUiStates() },
            )
        } else {
            CurrentTariffTV(
                isAbleToBuyOvertime = isUpgradeVisible,
                isError = isErrorVisible,
                tariffName = currentTariffName,
                autopayDateString = currentTariffExpiredValue,
                onBackPressed = { navigation.dismiss() },
                onChangeTariffPressed = { viewModel.showBuy() },
                onBuyTimePressed = { viewModel.showBuy() },
                onResetUiStates = { viewModel.resetUiStates() },
            )
        }

        // The overlay needs both flags true; either flow emitting false hides it.
        if (isLoading && contentLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize(fraction = 1.0f)
                    .background(color = AppColors.loadingOverlay)
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    strokeWidth = 2.dp,
                    color = AppColors.progress
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The token is requested each time the view is created, including after the view is
        // recreated.
        viewModel.getTVToken()
    }
}
