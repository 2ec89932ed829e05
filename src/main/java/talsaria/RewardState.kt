package talsaria

import android.content.Intent
import app.ui.UiState

/** The rewarded-ad flow's states, as RewardSharedViewModel publishes them to the reward screens. */
sealed class RewardState : UiState {
    object Error : RewardState()
    /** The server's event check or the ad's user ids are being asked; the screen starts the ad SDK. */
    object Loading : RewardState()
    /** A rewarded video is available: the screen shows it. */
    object Ready : RewardState()
    /** No rewarded video became available in time. */
    object Unavailable : RewardState()
    /** The server already holds a reward event for this device. */
    object Available : RewardState()
    /** The video was watched to its reward. */
    object Rewarded : RewardState()
    object Connecting : RewardState()
    object Checking : RewardState()
    data class Play(val gameId: Int) : RewardState()
    object NotGranted : RewardState()
    data class EmailIntent(val intent: Intent) : RewardState()
}
