/*
 * Tests the feedback reason view model against the Backend rule. A signed-in model first loads its
 * tag list. Taps on real adapter rows and a typed comment then feed the send call, and the test
 * checks the feedback the backend recorded. loadedModel has to finish loading before a test reads
 * reasonItems, because the tests take its value with !!.
 */
package games.my.cloud.feature_feedback

import android.app.Application
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import delegates.AdapterDelegateScope
import ff.FeedbackTagItem
import games.my.cloud.feature_feedback.adapters.FeedbackTagAdapter
import gf.ItemTagFeedbackBinding
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_feedback.reason.ReasonViewModel
import games.my.cloud.feature_feedback.reason.loadScreenData
import games.my.cloud.feature_feedback.reason.onSendClicked
import games.my.cloud.repositories.feedback.FeedbackRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import reasonscreen.ReasonState

/** The reasons screen's view model: tags from the backend stand-in, the rating sent back to it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReasonViewModelTest {
    @get:Rule val backend = Backend()

    /**
     * Signs in under the given login and builds the model over a repository tied to that session
     * and the backend's API. It then blocks until loading turns false. The returned user id is the
     * key the backend files recorded feedback under, which is why the first test passes it through
     * toLong.
     */
    private fun loadedModel(login: String): Pair<ReasonViewModel, String> {
        val auth = backend.signIn(login)
        val model = ReasonViewModel(FeedbackRepositoryImpl(auth, backend.api), RuntimeEnvironment.getApplication().resources)
        model.loadScreenData()
        awaitMain { model.loading.value == false }
        return model to runBlocking { auth.getUserId() }
    }

    @Suppress("UNCHECKED_CAST")
    private fun row(adapter: FeedbackTagAdapter, position: Int): ItemTagFeedbackBinding {
        // createViewHolder needs a real parent RecyclerView with a layout manager. The view type
        // is taken from the adapter, so the delegate for that position builds the holder.
        val holder = adapter.createViewHolder(RecyclerView(RuntimeEnvironment.getApplication()).apply { layoutManager = LinearLayoutManager(context) }, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        // The cast is unchecked and assumes every holder is an AdapterDelegateScope bound to
        // ItemTagFeedbackBinding.
        return (holder as AdapterDelegateScope<*, ItemTagFeedbackBinding>).binding
    }

    @Test
    fun tagsComeFromTheBackendAndTheChosenReasonsAndCommentAreSent() {
        val (model, userId) = loadedModel("rater")
        assertEquals(
            listOf("Lags", "Quality", "Controls", "Sound", "Something else"),
            model.reasonItems.value!!.map { (it as FeedbackTagItem).text }
        )

        // Rows 2 and 4 are tapped in the list as the screen shows it.
        val adapter = FeedbackTagAdapter(model::onFeedbackTagClicked)
        adapter.submitList(model.reasonItems.value)
        // Positions are zero-based, so the second and fourth tags are clicked. The backend later
        // records them as tags "2" and "4".
        listOf(1, 3).forEach { row(adapter, it).checkedText.performClick() }
        model.onCommentChanged("The stream froze twice")
        // The session id is recorded unchanged. For the 3 passed here, the backend records a
        // rating of 6.
        model.onSendClicked("1000001", 3)
        // The backend's record is read only after the Sent state, so the send has completed.
        awaitMain { model.liveData.value == ReasonState.Sent }

        assertEquals(
            listOf(mapOf("game_session" to "1000001", "rating" to 6L, "tags" to listOf("2", "4"), "text" to "The stream froze twice")),
            backend.actions.feedback(userId.toLong())
        )
        // Besides the two tapped rows, the last row is checked after a non-empty comment. In the
        // other test an empty comment leaves it unchecked.
        assertEquals(listOf(false, true, false, true, true), model.reasonItems.value!!.map { (it as FeedbackTagItem).checked })
    }

    @Test
    fun otherRowOpensTheCommentScreenAndAnEmptyCommentLeavesNothingToSend() {
        val (model, _) = loadedModel("silent")
        model.onFeedbackTagClicked(0, true)
        assertEquals(ReasonState.OtherReason, model.liveData.value)

        model.onCommentChanged("")
        assertEquals(false, model.submitEnabled.value)
        assertEquals(false, (model.reasonItems.value!!.last() as FeedbackTagItem).checked)

        // Checking and then unchecking the same row returns to no selection. With the empty
        // comment, submit must stay disabled.
        model.onFeedbackTagClicked(1, true)
        model.onFeedbackTagClicked(1, false)
        assertEquals(false, model.submitEnabled.value)
    }
}
