/*
 * Checks the rating screen's view model. A low rating asks for a reason without sending anything
 * or asking for a store review. A high rating is sent at once, doubled, and marks the review as
 * asked in the review preferences.
 */
package games.my.cloud.feature_feedback

import android.app.Application
import android.content.Context
import app.storage.prefs.ReviewPrefs
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_feedback.eval.EvaluateState
import games.my.cloud.feature_feedback.eval.EvaluateViewModel
import games.my.cloud.repositories.feedback.FeedbackRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import review.ReviewManager

/** The rating screen's view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EvaluateViewModelTest {
    @get:Rule val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Reads the flag that ReviewManager stores through ReviewPrefs. It is false if never written.
     */
    private fun reviewAsked() = app.getSharedPreferences("reviewPrefs", Context.MODE_PRIVATE).getBoolean("KEY_REVIEW_SHOW", false)

    @Test
    fun goodRatingIsSentAtOnceAndLowRatingAsksWhy() {
        val auth = backend.signIn("player")
        val model = EvaluateViewModel(FeedbackRepositoryImpl(auth, backend.api), ReviewManager(ReviewPrefs(app)))

        model.onRatingClicked("1000001", 2)
        // A rating of 2 moves to AskReason straight away, with no review request.
        assertEquals(EvaluateState.AskReason(2), model.liveData.value)
        assertEquals(false, reviewAsked())

        model.onRatingClicked("1000001", 5)
        // Sending is asynchronous, so this waits on the main looper for Sent.
        awaitMain { model.liveData.value == EvaluateState.Sent }
        val userId = runBlocking { auth.getUserId() }.toLong()
        // The 5 is stored as 10 with no tags. The earlier 2 was never sent.
        assertEquals(listOf(mapOf("game_session" to "1000001", "rating" to 10L, "tags" to emptyList<String>())), backend.actions.feedback(userId))
        assertEquals(true, reviewAsked())
    }
}
