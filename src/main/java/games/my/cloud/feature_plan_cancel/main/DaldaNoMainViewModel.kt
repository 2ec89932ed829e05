/*
 * Builds the three cancellation reasons once per view model and turns a tapped reason's code into
 * a screen event for the fragment.
 */
package games.my.cloud.feature_plan_cancel.main

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import feedback.FeedbackTagCancelViewItem
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import daldano.ui.DaldaNoScreenEvent
import adapter.AdapterItem

class DaldaNoMainViewModel(
    resources: Resources
) : BaseViewModel<DaldaNoScreenEvent>() {

    /**
     * Any error is posted as an Error screen event, so the fragment handles it on the same render
     * path as navigation.
     */
    override val errorHandler: (Throwable) -> Unit = {
        liveData.setValue(DaldaNoScreenEvent.Error(it))
    }

    // The first two reasons come in random order, the third one always stays last
    private val reasons: List<AdapterItem> = arrayOf(
        FeedbackTagCancelViewItem(1, resources.getString(R.string.plan_cancel_reason_1)),
        FeedbackTagCancelViewItem(2, resources.getString(R.string.plan_cancel_reason_2)),
    ).toMutableList().apply {
        // With two items there are only two outcomes, codes 1,2 or 2,1. The shuffle runs once, so
        // the order holds while this view model lives.
        shuffle()
    }.apply {
        // Added after the shuffle, so code 3 is always the last of the three items.
        add(FeedbackTagCancelViewItem(3, resources.getString(R.string.plan_cancel_reason_3)))
    }.toList()

    val reasonsLiveData: LiveData<List<AdapterItem>> = MutableLiveData(reasons)

    /**
     * Codes outside 1 to 3 match no branch and emit no event.
     */
    fun onReasonClicked(code: Int) {
        when (code) {
            1 -> liveData.setValue(DaldaNoScreenEvent.NavigateMoney)
            2 -> liveData.setValue(DaldaNoScreenEvent.ReasonGame)
            3 -> liveData.setValue(DaldaNoScreenEvent.ReasonOther3)
        }
    }
}
