/*
 * Shows the TV sign-in screen: a text code under a web section, a QR code under an app section,
 * and a refresh button, with a loading overlay and an expiry overlay stacked on top. renderContent
 * turns three view-model flows into Compose state and passes them to setFragmentComposition, along
 * with callbacks that either fetch the token again or dismiss the screen. onViewCreated starts the
 * first fetch. onScreenEvent handles the view model's events by going to the library, passing
 * errors to handleErrors, or fetching again. D-pad focus moves between the base screen and the
 * expiry overlay through two shared FocusRequesters.
 */
package games.my.cloud.feature_auth.tv

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels

import app.auth.di.AuthCode
import authtv.AuthTVBaseFragment
import authtv.ScreenEvents

import qr.image.QRCode

import colors.AppColors

import app.ui.ErrorDialogBase
import app.ui.NavigationController

import games.my.cloud.base.exception.NoRegException
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.base.ui.theme.PrimaryButton
import games.my.cloud.base.ui.theme.SecondaryButton
import games.my.cloud.base.ui.theme.TextFragmentTVTitle
import games.my.cloud.base.ui.theme.TextTVAuthCode
import games.my.cloud.base.ui.theme.TextTVSection
import games.my.cloud.base.ui.theme.TextTVSectionTitle
import games.my.cloud.R

/**
 * Screen fragment whose view model, event handling and rendering hooks come from
 * AuthTVBaseFragment; it supplies the Compose content and reacts to the events.
 */
internal class AuthTVFragment : AuthTVBaseFragment() {

    /**
     * Must be assigned before any back, dismiss or navigate path runs; reading a lateinit var
     * before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var navigation: NavigationController

    /**
     * The viewModels() delegate creates the view model on first access, scopes it to this fragment
     * and keeps it across configuration changes.
     */
    override val viewModel: AuthTVViewModel by viewModels()

    @Composable
    override fun renderContent() {
        // Until the first emission the token is null, so the code text is empty and no QR image is
        // drawn.
        val token by viewModel.readOnlyTokenFlow.collectAsState(initial = null)
        // Starts as true, so the loading overlay covers the screen before the flow emits for the
        // first time.
        val isLoading by viewModel.readOnlyLoadingFlow.collectAsState(initial = true)
        // Starts as false, so the expiry overlay and its buttons are absent until the flow reports
        // expiry.
        val isExpired by viewModel.readOnlyExpiredFlow.collectAsState(initial = false)
        // The repeat and refresh callbacks both call fetchTVToken, so the two buttons only differ
        // in where they appear.
        setFragmentComposition(
            qrCode = token,
            isLoading = isLoading,
            isExpired = isExpired,
            onBackClick = { navigation.dismiss() },
            onRepeatClick = { viewModel.fetchTVToken() },
            onRefreshClick = { viewModel.fetchTVToken() },
        )
    }

    override fun onScreenEvent(screenEvent: ScreenEvents) {
        when (screenEvent) {
            is ScreenEvents.Error -> {
                // A NoRegException does not go through error handling; it leads to the library
                // just like a successful login.
                if (screenEvent.error is NoRegException) {
                    navigateToLibrary()
                } else {
                    // Every other error goes to handleErrors together with the view model.
                    handleErrors(screenEvent.error, viewModel)
                }
            }
            // After a login the loading indicator is shown and the app navigates to the library.
            ScreenEvents.LoggedIn -> navigateToLibrary()
            // The view model asks for a new token through this event, and that runs the same fetch
            // as the refresh button.
            ScreenEvents.RefreshToken -> viewModel.fetchTVToken()
        }
    }

    /**
     * Draws the whole screen from the given state. focusRequesterPrimary is attached to both the
     * refresh button and the expiry overlay's repeat button, and focusRequesterSecondary only to
     * the overlay's get-back button.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun setFragmentComposition(
        qrCode: AuthCode?,
        isLoading: Boolean,
        isExpired: Boolean,
        onBackClick: () -> Unit,
        onRepeatClick: () -> Unit,
        onRefreshClick: () -> Unit,
    ) {
        // remember keeps the same requester instances across recompositions, so the modifiers and
        // key handlers below all point at the same targets.
        val focusRequesterPrimary = remember { FocusRequester() }
        val focusRequesterSecondary = remember { FocusRequester() }
        // The keys are handled on the outer box, so they are seen here for any focused child.
        // onGloballyPositioned requests primary focus each time the box is positioned, which puts
        // focus on a primary button after layout.
        val modifier = Modifier
            .background(color = AppColors.background)
            .onGloballyPositioned { focusRequesterPrimary.requestFocus() }
            .onKeyEvent {
                // Left/right move focus between buttons; back repeats when expired, otherwise closes the screen
                when (it.key) {
                    // The secondary requester only has a target while the expiry overlay is shown,
                    // so the focus move depends on isExpired. The key is reported as handled
                    // either way.
                    Key.DirectionLeft -> {
                        if (isExpired) focusRequesterSecondary.requestFocus()
                        true
                    }
                    // Right always goes to the primary requester, no matter the expiry state.
                    Key.DirectionRight -> {
                        focusRequesterPrimary.requestFocus()
                        true
                    }
                    // Back is consumed on both key down and key up, and the action runs only on
                    // key up, so one press triggers one action.
                    Key.Back -> {
                        if (it.type == KeyEventType.KeyUp) {
                            // Inside with, this is the isExpired Boolean: when expired, Back
                            // fetches a new token instead of leaving the screen.
                            with(isExpired) {
                                when {
                                    this -> onRepeatClick()
                                    else -> navigation.dismiss()
                                }
                            }
                        }
                        true
                    }
                    else -> false
                }
            }
        // Children of the box are stacked in order, so the main column is drawn first and each
        // overlay after it covers it.
        Box(
            modifier = modifier,
            content = {
                Column(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    TextFragmentTVTitle(
                        text = stringResource(R.string.tv_auth_title),
                        modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 50.dp),
                    )

                    // weight(1f) lets this row take all the height left between the title and the
                    // refresh button.
                    Row(
                        modifier = Modifier.weight(1f),
                    ) {
                        // This column and the right one both have weight 1f, so after the divider
                        // column takes its own width they split the rest equally.
                        Column(
                            modifier = Modifier.weight(1f).padding(top = 60.dp),
                        ) {
                            TextTVSectionTitle(
                                text = stringResource(R.string.tv_auth_section_web_title),
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                            )

                            Row(
                                modifier = Modifier.padding(top = 30.dp)
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.bg_ellipse_dark),
                                    contentDescription = null,
                                    modifier = Modifier.padding(start = 48.dp).size(size = 20.dp)
                                )
                                // Three string resources are joined, and only the middle one is
                                // coloured with AppColors.coalaMaru.
                                TextTVSection(
                                    text = buildAnnotatedString {
                                        append(stringResource(R.string.tv_auth_web_option_1_1))
                                        withStyle(
                                            style = SpanStyle(
                                                color = AppColors.coalaMaru
                                            )
                                        ) {
                                            // This part is read through the fragment's resources,
                                            // not stringResource like the parts around it.
                                            append(text = resources.getString(R.string.tv_auth_web_option_1_2))
                                        }
                                        append(stringResource(R.string.tv_auth_web_option_1_3))
                                    },
                                    modifier = Modifier.padding(start = 12.dp).weight(1f),
                                )
                            }
                            Row(
                                modifier = Modifier.padding(top = 20.dp)
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.bg_ellipse_green_bright),
                                    contentDescription = null,
                                    modifier = Modifier.padding(start = 48.dp).size(size = 20.dp)
                                )
                                TextTVSection(
                                    text = stringResource(R.string.tv_auth_web_option_2),
                                    modifier = Modifier.padding(start = 12.dp).weight(1f),
                                )
                            }
                            // Shows the code from the current token, or an empty string while the
                            // token is null.
                            TextTVAuthCode(
                                text = qrCode?.code ?: "",
                                modifier = Modifier.padding(start = 80.dp, top = 11.dp),
                            )

                            TextTVSection(
                                text = stringResource(R.string.tv_auth_refreshing),
                                modifier = Modifier.padding(start = 48.dp, top = 30.dp),
                            )
                        }
                        // The middle divider: two 1dp-wide boxes, each with weight 1f, split the
                        // column's height equally above and below the middle title.
                        Column(
                            modifier = Modifier
                                .padding(top = 60.dp, bottom = 60.dp)
                                .align(Alignment.Top),
                        ) {
                            Box(
                                modifier = Modifier
                                    .weight(weight = 1f)
                                    .align(Alignment.CenterHorizontally)
                                    .width(width = 1.dp)
                                    .background(color = AppColors.primary)
                            )
                            TextFragmentTVTitle(
                                text = stringResource(R.string.tv_auth_middle),
                                modifier = Modifier.padding(top = 20.dp, bottom = 20.dp),
                                color = AppColors.txtSecondary,
                            )
                            Box(
                                modifier = Modifier
                                    .weight(weight = 1f)
                                    .align(Alignment.CenterHorizontally)
                                    .width(width = 1.dp)
                                    .background(color = AppColors.primary)
                            )
                        }
                        // The app section, with its text held to at most 265dp wide and three
                        // lines, then the QR image and a refreshing note.
                        Column(
                            modifier = Modifier
                                .weight(weight = 1f)
                                .padding(top = 60.dp),
                        ) {
                            TextTVSectionTitle(
                                text = stringResource(R.string.tv_auth_section_app_title),
                                modifier = Modifier
                                    .wrapContentHeight(Alignment.Top)
                                    .align(alignment = Alignment.CenterHorizontally),
                            )

                            TextTVSection(
                                text = stringResource(R.string.tv_auth_app_option_1),
                                modifier = Modifier
                                    .padding(start = 12.dp, top = 30.dp)
                                    .align(alignment = Alignment.CenterHorizontally)
                                    .widthIn(max = 265.dp),
                                maxLines = 3,
                            )
                            // A null code makes QrCode draw nothing, so the note below moves up.
                            QrCode(qrCode?.code, Modifier.padding(top = 20.dp)
                                .align(alignment = Alignment.CenterHorizontally))
                            TextTVSection(
                                text = stringResource(R.string.tv_auth_refreshing),
                                modifier = Modifier
                                    .padding(top = 19.dp)
                                    .align(alignment = Alignment.CenterHorizontally),
                                maxLines = 3,
                            )
                        }
                    }

                    // The refresh button of the base screen; since it holds focusRequesterPrimary,
                    // it is the target of the initial focus request and of the Right key when no
                    // overlay is shown.
                    PrimaryButton(
                        text = stringResource(R.string.tv_auth_refresh),
                        modifier = Modifier
                            .padding(top = 18.dp, bottom = 18.dp)
                            .width(282.dp)
                            .align(Alignment.CenterHorizontally)
                            .focusable()
                            .focusRequester(focusRequesterPrimary),
                        onClick = { onRefreshClick() },
                    )
                }

                if (isLoading) {
                    // Covers the whole box with the overlay colour and a centred spinner while
                    // loading.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = AppColors.overlay)
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = AppColors.accent,
                            strokeWidth = 2.dp
                        )
                    }
                }

                if (isExpired) {
                    // Declared after the loading overlay, so when both flags are true the expiry
                    // overlay is drawn on top.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = AppColors.overlay)
                    ) {
                        TextFragmentTVTitle(
                            text = stringResource(R.string.tv_auth_expired_title),
                            modifier = Modifier.align(Alignment.Center),
                        )

                        Row(
                            modifier = Modifier.align(Alignment.BottomCenter)
                                .padding(bottom = 55.dp),
                        ) {
                            // Get back dismisses through onBackClick; it is the only holder of
                            // focusRequesterSecondary, which is what the Left key moves to.
                            SecondaryButton(
                                text = stringResource(R.string.tv_auth_get_back),
                                modifier = Modifier
                                    .padding(start = 10.dp, end = 10.dp)
                                    .width(282.dp)
                                    .focusable()
                                    .focusRequester(focusRequesterSecondary),
                                onClick = { onBackClick() },
                            )
                            // Repeat shares focusRequesterPrimary with the refresh button
                            // underneath, so Right and the initial focus request aim at this
                            // requester while the overlay is shown.
                            PrimaryButton(
                                text = stringResource(R.string.tv_auth_repeat),
                                modifier = Modifier
                                    .padding(start = 10.dp, end = 10.dp)
                                    .width(282.dp)
                                    .focusable()
                                    .focusRequester(focusRequesterPrimary),
                                onClick = { onRepeatClick() },
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Builds a square QR bitmap from the device code and shows it with the given modifier. Nothing
     * is remembered here, so generating, writing and decoding happen again each time this call
     * recomposes with a non-null code.
     */
    @Composable
    private fun QrCode(deviceCode: String?, modifier: Modifier) {
        // Density is read during composition, so the pixel size follows the screen's current
        // density.
        val density = LocalDensity.current
        if (deviceCode != null) {
            // 124.dp is converted to pixels for the current density and truncated. For example,
            // density 2.0 gives 248 and density 1.5 gives 186. The same value is assigned to both
            // imageWidth and imageHeight.
            val size = with(density) { 124.dp.toPx() }.toInt()
            // Only the device code varies in the string passed to QRCode. A null code renders no
            // image at all, and the layout simply closes the gap.
            val generator = QRCode("https://cloud.example/tv?code=$deviceCode")
            // Width and height are set before sizedFile() so the file is produced at the computed
            // square size.
            generator.imageWidth = size
            generator.imageHeight = size
            val file = generator.sizedFile()
            val options = BitmapFactory.Options()
            // ARGB_8888 asks the decoder for four bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            // The result of sizedFile() is read back through its path and decoded as ARGB_8888.
            val bitmap: Bitmap = BitmapFactory.decodeFile(
                file.path,
                options
            )
            // The decoded bitmap is wrapped as an ImageBitmap, and the content description is
            // null, so accessibility services ignore the image.
            Image(
                painter = BitmapPainter(bitmap.asImageBitmap()),
                contentDescription = null,
                modifier = modifier
            )
        }
    }

    /**
     * Shows the activity's loading state only when the activity is an ErrorDialogBase; the safe
     * cast skips that step otherwise, and navigation happens in both cases.
     */
    private fun navigateToLibrary() {
        (activity as? ErrorDialogBase)?.showLoading()
        navigation.navigate(R.id.action_global_libraryFragment)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The base class sets up its view first, then the first token fetch starts, and that fetch
        // drives the loading, token and expiry flows.
        super.onViewCreated(view, bundle)
        viewModel.fetchTVToken()
    }
}
