/*
 * Skipping emits the Skipped state and sends nothing.
 */
package games.my.cloud.feature_feedback.reason

import reasonscreen.ReasonState

internal fun ReasonViewModel.onMissClicked() {
    liveData.value = ReasonState.Skipped
}
