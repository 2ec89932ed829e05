/*
 * Sends the rating, the picked tag ids and the comment while showing Sending. Id 0 is filtered
 * from the tags because the comment itself is passed as reason. On success Sent is emitted; a
 * failure goes to errorHandler.
 */
package games.my.cloud.feature_feedback.reason

import games.my.cloud.repositories.feedback.FeedbackRepositoryImpl
import reasonscreen.ReasonState

internal fun ReasonViewModel.onSendClicked(sessionId: String, rating: Int) = launchCatching {
    loadingData.value = true
    item = ReasonState.Sending

    (feedbackRepository as FeedbackRepositoryImpl).sendFeedback(
        sessionId = sessionId,
        rating = rating,
        tags = selectedReasonIds.filterNot { it == 0 },
        reason = comment
    )

    loadingData.value = false
    liveData.value = ReasonState.Sent

    item = null
}
