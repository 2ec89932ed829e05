/*
 * Draws the TV plan-purchase screen as one centered column whose content is picked from three
 * boolean flags, with a spinner added below while loading. It holds no state: the caller supplies
 * the flags and token and receives button taps through the callbacks. A private Buttons row places
 * an optional secondary button before the primary one.
 */
package games.my.cloud.feature_tariff.tv.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import app.auth.di.AuthCode
import colors.AppColors

import games.my.cloud.R
import games.my.cloud.base.ui.theme.PrimaryButton
import games.my.cloud.base.ui.theme.SecondaryButton
import games.my.cloud.base.ui.theme.TextFragmentTVTitle
import games.my.cloud.base.ui.theme.TextTVAuthCode
import games.my.cloud.base.ui.theme.TextTVDescription

/**
 * Buying a plan on TV: the code to enter on the website, then "paid" checks the plan. After the
 * check it shows the success or the not-yet-paid state; an expired code offers a new one.
 */
@Composable
fun BuyTariffTVView(
    ssoToken: AuthCode?,
    isSubscribed: Boolean,
    isLoading: Boolean,
    isTokenExpired: Boolean,
    isErrorVisible: Boolean,
    isSuccessVisible: Boolean,
    onOkTapButton: () -> Unit,
    onTryAgainButton: () -> Unit,
    onTryAgainButtonCode: () -> Unit,
    onSkipButton: () -> Unit,
    onCancelButton: () -> Unit,
    onRestartAppButton: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Flags are checked in order, so success beats error and error beats an expired code; for
        // example, error and expired both true give the not-paid screen with onTryAgainButton.
        when {
            isSuccessVisible -> {
                TextFragmentTVTitle(stringResource(R.string.tariff_tv_success))
                Buttons(stringResource(R.string.tariff_tv_continue), onSkipButton)
            }
            isErrorVisible -> {
                TextFragmentTVTitle(stringResource(R.string.tariff_tv_not_paid))
                Buttons(stringResource(R.string.tariff_tv_new_code), onTryAgainButton,
                    stringResource(R.string.tariff_tv_back), onRestartAppButton)
            }
            isTokenExpired -> {
                TextFragmentTVTitle(stringResource(R.string.tariff_tv_code_expired))
                Buttons(stringResource(R.string.tariff_tv_new_code), onTryAgainButtonCode,
                    stringResource(R.string.tariff_cancel), onCancelButton)
            }
            else -> {
                // A subscribed user sees the change-plan title, others the buy title.
                TextFragmentTVTitle(stringResource(
                    if (isSubscribed) R.string.tariff_tv_change_title else R.string.tariff_tv_buy_title))
                TextTVDescription(AnnotatedString(stringResource(R.string.tariff_tv_buy_steps)),
                    Modifier.padding(top = 12.dp))
                // A null token or code shows empty text instead of failing.
                TextTVAuthCode(ssoToken?.code.orEmpty(), Modifier.padding(top = 24.dp))
                // Paid is disabled while loading or before a token exists; Cancel stays tappable
                // in both cases.
                Buttons(stringResource(R.string.tariff_tv_paid), onOkTapButton,
                    stringResource(R.string.tariff_cancel), onCancelButton, enabled = !isLoading && ssoToken != null)
            }
        }
        // Placed after the when, so the spinner can appear under any state.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.padding(top = 24.dp), strokeWidth = 2.dp, color = AppColors.progress)
        }
    }
}

/**
 * With no secondary label only the primary button is drawn and onSecondary is never called.
 */
@Composable
private fun Buttons(
    primary: String,
    onPrimary: () -> Unit,
    secondary: String? = null,
    onSecondary: () -> Unit = {},
    enabled: Boolean = true
) {
    Row(modifier = Modifier.padding(top = 32.dp), verticalAlignment = Alignment.CenterVertically) {
        if (secondary != null) {
            // The 19 dp end padding sits inside the 282 dp width and forms the gap before the
            // primary button.
            SecondaryButton(secondary, Modifier.width(282.dp).padding(end = 19.dp)) { onSecondary() }
        }
        // enabled applies to the primary button alone.
        PrimaryButton(primary, Modifier.width(282.dp), enabled) { onPrimary() }
    }
}
