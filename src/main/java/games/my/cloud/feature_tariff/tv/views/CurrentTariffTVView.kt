/*
 * Draws the TV screen for the current tariff: an icon, a title with the tariff name, an optional
 * autopay line, one or two action buttons and, when isError is set, a full-screen error overlay
 * drawn on top. Focus is driven by three FocusRequesters. The main button takes focus once the
 * Surface is laid out, and the overlay button takes it once the overlay is laid out. D-pad left
 * and right, handled on the Surface, move focus between the two tariff buttons. Back is consumed
 * on every event type but fires its callback only on KeyUp: onBackPressed on the screen buttons
 * and onResetUiStates on the overlay.
 */
package games.my.cloud.feature_tariff.tv.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp

import colors.AppColors

import games.my.cloud.R
import games.my.cloud.base.ui.theme.PrimaryButton
import games.my.cloud.base.ui.theme.SecondaryButton
import games.my.cloud.base.ui.theme.TextFragmentTVTitle
import games.my.cloud.base.ui.theme.TextTVDescription

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CurrentTariffTV(
    isAbleToBuyOvertime: Boolean,
    isError: Boolean,
    tariffName: String,
    autopayDateString: String,
    onBackPressed: () -> Unit,
    onChangeTariffPressed: () -> Unit,
    onBuyTimePressed: () -> Unit,
    onResetUiStates: () -> Unit
) {

    // Each requester is remembered so the same instance survives recomposition, and each
    // requestFocus call below relies on it being attached to a composed button through
    // focusRequester.
    val mainButtonFocusRequester = remember { FocusRequester() }
    val secondaryButtonFocusRequester = remember { FocusRequester() }
    val overlayButtonFocusRequester = remember { FocusRequester() }

    Surface(
        modifier = Modifier
            .onGloballyPositioned {
                // onGloballyPositioned runs after layout and again whenever the position changes,
                // so focus returns to the main button on each such pass.
                mainButtonFocusRequester.requestFocus()
            }
            // D-pad left/right moves focus between the two tariff buttons
            .onKeyEvent { event ->
                when {
                    // Key events reach the focused button's own handler first and bubble here only
                    // when it returns false. The isAbleToBuyOvertime check keeps focus requests
                    // away from the secondary requester when that button is not composed. Event
                    // type is not checked, so both KeyDown and KeyUp request focus; this is
                    // harmless because the request is repeated.
                    event.key == Key.DirectionLeft && isAbleToBuyOvertime -> {
                        secondaryButtonFocusRequester.requestFocus()
                        true
                    }
                    // Right always targets the main button, which is composed in both modes, so
                    // this needs no guard.
                    event.key == Key.DirectionRight -> {
                        mainButtonFocusRequester.requestFocus()
                        true
                    }
                    else -> false
                }
            },
        color = AppColors.background
    ) {
        Row(
            horizontalArrangement = Arrangement.Center
        ) {
            Column(
                modifier = Modifier
                    .padding(bottom = 110.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Image(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(160.dp)
                        .padding(bottom = 24.dp),
                    painter = painterResource(id = R.drawable.ic_current_plan),
                    contentDescription = null
                )
                TextFragmentTVTitle(
                    text = stringResource(R.string.tariff_tv_current_title, tariffName),
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                // An empty autopay string hides the autopay line entirely rather than showing the
                // template with a blank date.
                if (autopayDateString.isNotEmpty()) {
                    // The annotated string holds only the plain formatted text, with no spans
                    // added.
                    val annotatedDateText = buildAnnotatedString {
                        append(stringResource(R.string.tariff_tv_current_autopay, autopayDateString))
                    }
                    TextTVDescription(
                        text = annotatedDateText,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 12.dp)
                    )
                }
            }
        }
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Bottom
        ) {
            // The secondary button appears only when overtime can be bought. It then takes over
            // "change tariff", and the primary button switches to buying time.
            if (isAbleToBuyOvertime) {
                SecondaryButton(
                    modifier = Modifier
                        .width(282.dp)
                        .focusable()
                        .focusRequester(secondaryButtonFocusRequester)
                        .padding(bottom = 45.dp)
                        .onKeyEvent {
                            // Consuming Back on both KeyDown and KeyUp, while acting only on
                            // KeyUp, makes one press call onBackPressed exactly once and keeps the
                            // event from travelling further.
                            if (it.key == Key.Back) {
                                if (it.type == KeyEventType.KeyUp) onBackPressed()
                                true
                            } else {
                                false
                            }
                        },
                    text = stringResource(R.string.tariff_action_change_tariff),
                    onClick = { onChangeTariffPressed() }
                )
            }
            // With isAbleToBuyOvertime false, this is the only button: it reads "change tariff"
            // and calls onChangeTariffPressed. With it true, it reads the overlimit label and
            // calls onBuyTimePressed.
            PrimaryButton(
                modifier = Modifier
                    .padding(bottom = 45.dp)
                    .padding(start = 19.dp)
                    .width(282.dp)
                    .focusable()
                    .focusRequester(mainButtonFocusRequester)
                    .onKeyEvent {
                        // Same Back handling as the secondary button. Other keys return false, so
                        // left and right bubble up to the Surface handler.
                        if (it.key == Key.Back) {
                            if (it.type == KeyEventType.KeyUp) onBackPressed()
                            true
                        } else {
                            false
                        }
                    },
                text = stringResource(
                    if (isAbleToBuyOvertime) {
                        R.string.tariff_action_overlimit_add
                    } else {
                        R.string.tariff_action_change_tariff
                    }
                ),
                onClick = {
                    if (isAbleToBuyOvertime) {
                        onBuyTimePressed.invoke()
                    } else {
                        onChangeTariffPressed.invoke()
                    }
                }
            )
        }

        // The overlay is declared after both rows, so it is drawn over them and blocks the tariff
        // screen while the error is shown.
        if (isError) {
            Box(modifier = Modifier
                .fillMaxSize()
                .background(AppColors.overlayBackground)
                .onGloballyPositioned {
                    // Focus moves to the overlay's only button as soon as the overlay is
                    // positioned, pulling it away from the tariff buttons underneath.
                    overlayButtonFocusRequester.requestFocus()
                }
            ) {
                Column(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth()
                        .padding(top = 116.dp),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    Image(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(150.dp)
                            .padding(bottom = 24.dp),
                        painter = painterResource(id = R.drawable.img_error_main),
                        contentDescription = "Error"
                    )

                    TextFragmentTVTitle(
                        text = stringResource(R.string.error_title),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                    )
                }
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 55.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PrimaryButton(
                        modifier = Modifier
                            .padding(start = 10.dp, end = 10.dp)
                            .width(282.dp)
                            .focusable()
                            .focusRequester(overlayButtonFocusRequester)
                            .onKeyEvent {
                                // Back on the overlay clears the error through onResetUiStates
                                // instead of leaving the screen.
                                if (it.key == Key.Back) {
                                    if (it.type == KeyEventType.KeyUp) onResetUiStates()
                                    true
                                } else {
                                    // Left and right are consumed here so the Surface handler
                                    // never sees them. Without this, a D-pad press would move
                                    // focus onto the tariff buttons hidden under the overlay. Any
                                    // other key returns false and is left to the button itself.
                                    it.key == Key.DirectionLeft || it.key == Key.DirectionRight
                                }
                            },
                        text = stringResource(R.string.error_action),
                        onClick = { onResetUiStates() }
                    )
                }
            }
        }
    }
}
