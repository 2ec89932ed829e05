/*
 * Tracks which feedback reasons are picked and the free-text comment, and republishes the row list
 * and the submit flag after every change. Tag clicks and comment edits both update
 * selectedReasonIds, recompute submitEnabled and then call rebuildReasonItems. rebuildReasonItems
 * rows each loaded tag and appends a final "other" row. The load and send extensions read and
 * write the internal members, and errors clear the spinner and post a Failure state.
 */
package games.my.cloud.feature_feedback.reason

import adapter.AdapterItem
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import feedback.FeedbackRepository
import feedback.FeedbackTag
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import ff.FeedbackTagItem
import reasonscreen.ReasonState

class ReasonViewModel(
    internal val feedbackRepository: FeedbackRepository,
    private val resources: Resources
) : BaseViewModel<ReasonState>() {
    internal var comment: String = ""
    /**
     * Holds loaded tag ids plus 0 while a comment exists; set semantics make repeated adds or
     * removes of the same id no-ops.
     */
    internal val selectedReasonIds = mutableSetOf<Int>()
    private val reasonItemsData = MutableLiveData<List<AdapterItem>>()
    val reasonItems: LiveData<List<AdapterItem>> = reasonItemsData
    private val submitEnabledData = MutableLiveData(false)
    val submitEnabled: LiveData<Boolean> = submitEnabledData
    internal val loadingData = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingData
    internal var reasonOptions: List<FeedbackTag> = emptyList()

    override val errorHandler: (Throwable) -> Unit = {
        loadingData.value = false
        liveData.postValue(ReasonState.Failure(it))
    }

    fun onCommentChanged(comment: String) {
        this.comment = comment
        // Reason id 0 is the free-text "other" option; it counts as selected while a comment is present.
        if (comment.isEmpty()) {
            selectedReasonIds.remove(0)
        } else {
            selectedReasonIds.add(0)
        }
        // Enabled when any tag or a comment is present, e.g. no tags and comment "ok" gives {0},
        // so submit is on.
        submitEnabledData.value = selectedReasonIds.isNotEmpty()
        rebuildReasonItems()
    }

    /**
     * A tag row toggles its reason; the "other" row (id 0) opens the comment screen instead, and
     * its check follows the comment handed back.
     */
    fun onFeedbackTagClicked(id: Int, checked: Boolean) {
        if (id == 0) {
            liveData.value = ReasonState.OtherReason
            return
        }
        if (checked) selectedReasonIds.add(id) else selectedReasonIds.remove(id)
        submitEnabledData.value = selectedReasonIds.isNotEmpty()
        rebuildReasonItems()
    }

    /**
     * Before tags load, reasonOptions is empty, so only the "other" row is shown.
     */
    internal fun rebuildReasonItems() {
        // Rows keep the loaded tag order, each checked by membership in the selected set.
        val items = reasonOptions.map { tag ->
            FeedbackTagItem(tag.id, tag.name, selectedReasonIds.contains(tag.id))
        }.toMutableList()
        val otherTitle = resources.getString(R.string.feedback_reason_other)
        // The "other" row is always last, with id 0 and a localized title.
        items.add(FeedbackTagItem(0, otherTitle, selectedReasonIds.contains(0)))
        reasonItemsData.value = items
    }
}
