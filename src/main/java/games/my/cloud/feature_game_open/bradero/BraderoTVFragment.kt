/*
 * Shows a TV purchase prompt made of an image, a title, a subtitle and two buttons. renderContent
 * collects the title and subtitle state flows from the view model and passes their current values
 * into SetComposition, so each new emission redraws the text. The buy button calls
 * viewModel.buyOverlimit, and the stay button dismisses the screen through the injected
 * NavigationController. The view model reports results back as BraderoEvent values, which
 * bindState turns into error handling or navigation.
 */
package games.my.cloud.feature_game_open.bradero

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.base.ui.theme.PrimaryButton
import games.my.cloud.base.ui.theme.SecondaryButton
import games.my.cloud.base.ui.theme.TextFragmentTVTitle
import games.my.cloud.base.ui.theme.TextTVSubtitle

import javax.inject.Inject

import kotlinx.coroutines.delay

import app.bradero.ui.HiltComposeFragment
import bradero.BraderoEvent

import app.ui.NavigationController

class BraderoTVFragment :
    HiltComposeFragment<BraderoEvent>() {

    /**
     * Scoped to this fragment by viewModels(), so the same instance outlives recompositions and
     * configuration changes for as long as the fragment's ViewModelStore lives.
     */
    override val viewModel: BraderoTVViewModel by viewModels()

    /**
     * Declared lateinit, so reading it before field injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var navigation: NavigationController

    @Composable
    override fun renderContent() {
        // collectAsState keeps a subscription while renderContent stays in composition, and
        // reading .value below makes this function recompose whenever a new title or subtitle
        // arrives.
        val textAnnotatedState = viewModel.content.collectAsState()
        val subtitleState = viewModel.subtitle.collectAsState()
        SetComposition(
            titleData = textAnnotatedState.value,
            textData = subtitleState.value,
            onConfirm = { viewModel.buyOverlimit() },
            onDecline = { navigation.dismiss() }
        )
    }

    /**
     * The when is used as an expression, so the result of the matched branch becomes the return
     * value.
     */
    override fun bindState(screenEvent: BraderoEvent) = when (screenEvent) {
        is BraderoEvent.Error -> handleErrors(throwable = screenEvent.error, eventRepeat = viewModel)

        // LibraryNavigation is matched by equality without is, as a single value, while Error and
        // Purchase are type checks that read their error and planId fields.
        BraderoEvent.LibraryNavigation -> navigation.navigate(R.id.action_global_libraryFragment)

        is BraderoEvent.Purchase -> navigation.navigate(
            destId = R.id.action_braderoFragment_to_buyOnWebFragment,
            args = bundleOf("ARG_PLAN_ID" to screenEvent.planId)
        )
    }

    /**
     * Takes only plain values and callbacks and reads no view model state itself, so all data
     * enters through renderContent.
     */
    @Composable
    fun SetComposition(
        titleData: AnnotatedString,
        textData: String,
        onConfirm: () -> Unit,
        onDecline: () -> Unit
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // weight(1f) gives this Box all the height the button Row leaves over, so the image
            // and texts are centred in the space above the buttons.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .weight(1f)
            ) {
                Column(modifier = Modifier.align(Alignment.Center)) {
                    Image(
                        painter = painterResource(id = R.drawable.img_error_tariff_tv),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(120.dp)
                    )
                    TextFragmentTVTitle(
                        text = titleData,
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .align(Alignment.CenterHorizontally),
                        maxLines = 3
                    )
                    TextTVSubtitle(
                        text = textData,
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .align(Alignment.CenterHorizontally),
                        maxLines = 3
                    )
                }
            }
            // Each button is 282dp wide with 10dp padding on the facing sides, so the Row is 584dp
            // wide with a 20dp gap between them.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 24.dp, bottom = 55.dp)
            ) {
                SecondaryButton(
                    text = stringResource(id = R.string.bradero_action_stay),
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .width(282.dp),
                    onClick = onDecline
                )
                // Attached to FocusRequester.Default, the same requester the LaunchedEffect below
                // asks for focus, so focus is aimed at this button rather than at the stay button.
                PrimaryButton(
                    text = stringResource(id = R.string.bradero_action_buy),
                    onClick = onConfirm,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .width(282.dp)
                        .focusRequester(FocusRequester.Default)
                )
            }
        }
        // Focus the buy button now and once more after a short delay when the view is resumed
        LaunchedEffect(Unit) {
            // LaunchedEffect keyed on Unit runs once when SetComposition enters composition and is
            // not restarted by later recompositions.
            FocusRequester.Default.requestFocus()
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                // launchWhenResumed suspends the block while the lifecycle is below RESUMED, so
                // this 300 ms delay counts from resume before the focus request is repeated.
                delay(300)
                FocusRequester.Default.requestFocus()
            }
        }
    }
}
