/*
 * Shows a TV screen with an image, a title built from the gameName argument, a subtitle and two
 * buttons, and sends the user onward through the NavigationController. renderContent builds the
 * title with one phrase highlighted and passes it, with two navigation callbacks, to
 * SetComposition. SetComposition lays out the screen and moves focus to the confirm button.
 * navigation is lateinit and is only read inside those callbacks, so it must be assigned before
 * either button is clicked. Errors arrive through bindState as OpenEvent.
 */
package games.my.cloud.feature_game_open.only_mail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.cylero.CyleRoTVFragmentBase
import composeui.CommonEvent
import app.ui.NavigationController
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.base.ui.theme.PrimaryButton
import games.my.cloud.base.ui.theme.SecondaryButton
import games.my.cloud.base.ui.theme.TextFragmentTVTitle
import games.my.cloud.base.ui.theme.TextTVSubtitle
import kotlinx.coroutines.delay
import colors.AppColors

@OptIn(ExperimentalComposeUiApi::class)
class CyleRoTVFragment : CyleRoTVFragmentBase<CommonEvent>() {

    /**
     * Scoped to this fragment and created on first access; bindState passes it to handleErrors
     * with each error.
     */
    override val viewModel by viewModels<CyleRoViewModel>()

    private val gameName by lazy {
        // Read once, on first use. requireArguments throws if the fragment has no arguments
        // bundle, and a missing key yields an empty string.
        requireArguments().getString("gameName", "")
    }

    lateinit var navigation: NavigationController

    @Composable
    override fun renderContent() {
        val title = getString(R.string.only_mail_title, gameName)
        // indexOf is case-sensitive and returns -1 when the formatted title lacks the phrase; the
        // check below relies on that.
        val subtitleStartIndex = title.indexOf("Месяц ACMEPLAY")
        val titleData = buildAnnotatedString {
            append(title)
            // Highlight the tariff name only when it is present in the title
            if (subtitleStartIndex >= 0) {
                // The span ends 14 characters after its start, which is the length of the searched
                // phrase (5 + 1 + 8). With the phrase at index 20, characters 20 to 33 get the
                // highlight colour.
                addStyle(
                    SpanStyle(
                        color = AppColors.highlight
                    ),
                    start = subtitleStartIndex,
                    end = subtitleStartIndex + 14
                )
            }
        }

        // Confirm opens the filter screen with cyleRo=true. Decline opens the tariff picker with
        // no arguments.
        SetComposition(
            titleData = titleData, onConfirm = {
                navigation.navigate(
                    destId = R.id.action_cyleRoFragment_to_filterFragment,
                    args = bundleOf("cyleRo" to true)
                )
            }, onDecline = {
                navigation.navigate(
                    destId = R.id.action_cyleRoFragment_to_tariffPickerFragment
                )
            }
        )
    }

    /**
     * The weighted Box fills the height the button row leaves over, so the buttons sit at the
     * bottom under the centred image and text.
     */
    @Composable
    fun SetComposition(
        titleData: AnnotatedString, onConfirm: () -> Unit, onDecline: () -> Unit
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .weight(1f)
            ) {
                Column(modifier = Modifier.align(Alignment.Center)) {
                    Image(
                        painter = painterResource(R.drawable.img_error_tariff_tv),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(120.dp),
                    )
                    TextFragmentTVTitle(
                        text = titleData,
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .align(Alignment.CenterHorizontally),
                        align = TextAlign.Center,
                    )
                    TextTVSubtitle(
                        text = stringResource(R.string.only_mail_text),
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .align(Alignment.CenterHorizontally),
                        align = TextAlign.Center,
                    )
                }
            }

            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 24.dp, bottom = 55.dp),
            ) {
                // Both buttons are 282 dp wide and padded 10 dp on their facing sides, which
                // leaves a 20 dp gap between them.
                SecondaryButton(
                    text = stringResource(R.string.only_mail_show_tariffs),
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .width(282.dp),
                    onClick = onDecline
                )
                // Bound to FocusRequester.Default, the same requester the effect below calls, so
                // those focus requests target this confirm button.
                PrimaryButton(
                    text = stringResource(R.string.only_mail_show_available),
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .width(282.dp)
                        .focusRequester(FocusRequester.Default),
                    onClick = onConfirm
                )
            }
        }

        // Focus the confirm button now and once more after the view has settled
        LaunchedEffect(key1 = Unit) {
            // The effect's key is the constant Unit, so it runs once when SetComposition enters
            // the composition and not on each recomposition.
            FocusRequester.Default.requestFocus()
            // This runs in the view lifecycle's scope. It waits until the view is resumed, then
            // retries after 300 ms, and is cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                delay(300)
                FocusRequester.Default.requestFocus()
            }
        }
    }

    /**
     * Only OpenEvent is handled here.
     */
    override fun bindState(screenEvent: CommonEvent) {
        when (screenEvent) {
            is CommonEvent.OpenEvent -> handleErrors(screenEvent.error, viewModel)
        }
    }
}
