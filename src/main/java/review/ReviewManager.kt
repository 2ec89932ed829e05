package review

import app.storage.prefs.ReviewPrefs

/**
 * Decides whether the library asks for a store review: a session rated well marks it to be asked.
 */
class ReviewManager(private val prefs: ReviewPrefs) {
    fun setShowReview(show: Boolean) = prefs.setShowReview(show)
    fun shouldShowReview(): Boolean = prefs.isShowReview()
}
