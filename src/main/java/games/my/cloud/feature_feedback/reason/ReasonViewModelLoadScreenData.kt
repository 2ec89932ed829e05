/*
 * Fetches the feedback tags in a catching coroutine, showing Loading until they arrive, then
 * builds the rows and clears item.
 */
package games.my.cloud.feature_feedback.reason

import games.my.cloud.repositories.feedback.FeedbackRepositoryImpl
import reasonscreen.ReasonState

internal fun ReasonViewModel.loadScreenData() = launchCatching {
    loadingData.value = true
    item = ReasonState.Loading

    reasonOptions = (feedbackRepository as FeedbackRepositoryImpl).getFeedbackTags()
    rebuildReasonItems()

    loadingData.value = false
    item = null
}
