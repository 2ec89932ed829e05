package games.my.cloud.feature_feedback.eval

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import feedback.FeedbackRepository
import games.my.cloud.base.BaseViewModel
import review.ReviewManager

/**
 * The rating that starts the feedback after a session. A good rating is sent at once and asks the
 * library to offer a store review; a lower one goes on to the reasons screen, which sends it with
 * the reasons picked.
 */
class EvaluateViewModel(
    private val feedbackRepository: FeedbackRepository,
    private val reviewManager: ReviewManager
) : BaseViewModel<EvaluateState>() {
    private val loadingData = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingData

    override val errorHandler: (Throwable) -> Unit = {
        loadingData.value = false
        liveData.postValue(EvaluateState.Failure(it))
    }

    fun onRatingClicked(sessionId: String, rating: Int) {
        if (rating < GOOD_RATING) {
            liveData.value = EvaluateState.AskReason(rating)
            return
        }
        launchCatching {
            item = EvaluateState.Sending(rating)
            loadingData.value = true
            feedbackRepository.sendFeedback(sessionId, rating, emptyList(), null)
            reviewManager.setShowReview(true)
            loadingData.value = false
            liveData.value = EvaluateState.Sent
            item = null
        }
    }

    fun onMissClicked() {
        liveData.value = EvaluateState.Skipped
    }

    companion object {
        const val GOOD_RATING = 4
    }
}
