package games.my.cloud.feature_feedback.reason

import games.my.cloud.repositories.feedback.FeedbackRepositoryImpl
import reasonscreen.ReasonState

internal suspend fun ReasonViewModel.onSendClicked(sessionId: String, rating: Int) {
    loadingData.value = true
    item = ReasonState.Sending

    (feedbackRepository as FeedbackRepositoryImpl).sendFeedback(
        sessionId = sessionId,
        rating = rating,
        reasons = selectedReasonIds.filterNot { it == 0 },
        comment = comment
    )

    loadingData.value = false
    liveData.value = ReasonState.Sent

    item = null
}
