/*
 * Plays an onboarding video full-screen on a TV, with one button that moves the user on and a
 * loading overlay while the view model reports work in progress. renderContent builds and prepares
 * the player, stores it in exoPlayer, and passes the loading flag and the button's action to
 * SetFragmentComposition. SetFragmentComposition attaches that player to a PlayerView and starts
 * it. View model events arrive in navigate, which either shows errors or opens the library.
 * onPause and onDestroy pause and release the same player, so they rely on renderContent having
 * assigned it first.
 */
package games.my.cloud.feature_onboarding.tv

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.viewModels
import colors.AppColors
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.base.ui.theme.PrimaryButton
import javax.inject.Inject
import app.ui.NavigationController
import screens.BaseFragment
import fg.UiState

class OnboardingTVFragment : BaseFragment<UiState>() {

    @Inject
    lateinit var navigation: NavigationController

    /**
     * Shared by the composition and the lifecycle callbacks; it is lateinit, so reading it before
     * renderContent assigns it throws.
     */
    lateinit var exoPlayer: ExoPlayer

    // The url of the video to stream from; the onboarding.video.url setting points it elsewhere.
    private val videoUrl = System.getProperty("onboarding.video.url") ?: "https://cdn.cloudvideo.example/s3/cg-prod/onboarding_mobile.mp4"

    override val viewModel: OnboardingTVViewModel by viewModels()

    @Composable
    override fun renderContent() {
        val context = LocalContext.current
        // Starts as true, so the overlay shows and the button stays transparent until the flow
        // emits its first value.
        val isLoading = viewModel.loadingFlow.collectAsState(initial = true)
        // Rebuilt only when context changes; the isInitialized check releases the previous player
        // before the new one replaces it in the field, so the old instance is not left holding
        // resources.
        exoPlayer = remember(context) {
            if (this@OnboardingTVFragment::exoPlayer.isInitialized) exoPlayer.release()
            SimpleExoPlayer.Builder(context).build().apply {
                // Connecting and reading each wait up to 10000 ms, that is 10 s, before the load
                // fails.
                val dataSourceFactory = DefaultHttpDataSource.Factory()
                    .setUserAgent(Util.getUserAgent(context, context.packageName))
                    .setConnectTimeoutMs(10000)
                    .setReadTimeoutMs(10000)
                // Build the media item.
                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))
                setMediaSource(mediaSource)
                // prepare starts buffering only; playback waits for the play call in the layout
                // callback.
                prepare()
                // One listener for the player's life, so the video's end completes onboarding once.
                addListener(OnboardingPlayerListener(this@OnboardingTVFragment))
            }
        }

        // The check's outcome comes back through navigate as an Error or Next state.
        SetFragmentComposition(isLoading.value, { viewModel.onNextPressed() })
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun SetFragmentComposition(
        isLoading: Boolean,
        onNextPressed: () -> Unit
    ) {
        val primaryButtonFocusRequester = remember { FocusRequester() }
        // Read once from resources and kept across recompositions; nothing in this file changes
        // it.
        val nextText by remember { mutableStateOf(getString(R.string.onboarding_tv_skip)) }

        Surface(color = AppColors.background) {
            AndroidView(
                factory = {
                    PlayerView(it).apply {
                        player = exoPlayer
                        useController = false
                    }
                },
                modifier = Modifier.onGloballyPositioned {
                    // Runs each time the view is placed. Playback therefore begins once the player
                    // view has a position, and focus moves to the button so the remote's select
                    // key acts on it.
                    exoPlayer.play()
                    primaryButtonFocusRequester.requestFocus()
                },
            )

            Row {
                PrimaryButton(
                    text = nextText,
                    modifier = Modifier
                        .heightIn(min = 50.dp)
                        .widthIn(min = 180.dp)
                        .align(Alignment.Bottom)
                        .padding(end = 48.dp, bottom = 34.dp)
                        .alpha(if (isLoading) 0f else 1f)
                        .focusable()
                        .focusRequester(primaryButtonFocusRequester)
                        .onKeyEvent {
                            // The back key closes the app from the onboarding screen.
                            if (it.key == Key.Back) {
                                // Back finishes the activity, and returning true consumes the
                                // event. Returning false lets other keys, such as select, reach
                                // the button.
                                activity?.finish()
                                true
                            } else {
                                false
                            }
                        },
                    onClick = { onNextPressed() },
                )
            }

            // Drawn last inside the Surface, so the overlay paints above both the player and the
            // button.
            if (isLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColors.DarkPurple),
                    content = {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = AppColors.Violet,
                            strokeWidth = 2.dp,
                        )
                    },
                )
            }
        }
    }

    /**
     * An Error goes to handleErrors together with the view model; Next moves to the library screen
     * through the navigation action.
     */
    override fun navigate(screenEvent: UiState) =
        when (screenEvent) {
            is UiState.Error -> {
                handleErrors(screenEvent.error, viewModel)
            }

            is UiState.Next -> {
                navigation.navigate(R.id.action_onboardingTVFragment_to_libraryFragment)
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player built in renderContent; after this it cannot play again.
        exoPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        // Stops the video when the screen leaves the foreground; in this file only a fresh layout
        // pass calling play starts it again.
        exoPlayer.pause()
    }
}
