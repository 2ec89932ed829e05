/*
 * Maps player callbacks onto the fragment's view model, so playback state drives the loading flag
 * and finished or failed playback advances onboarding.
 */
package games.my.cloud.feature_onboarding.tv

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

class OnboardingPlayerListener(
    private val fragment: OnboardingTVFragment
) : Player.Listener {

    // Loading is shown only while buffering; the end of the video moves on.
    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_BUFFERING -> fragment.viewModel.setLoading(true)
            Player.STATE_ENDED -> {
                fragment.viewModel.onNextPressed()
                fragment.viewModel.setLoading(false)
            }
            else -> fragment.viewModel.setLoading(false)
        }
    }

    /**
     * A playback error is treated like reaching the end, so a failed video still completes
     * onboarding.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        fragment.viewModel.onNextPressed()
    }
}
