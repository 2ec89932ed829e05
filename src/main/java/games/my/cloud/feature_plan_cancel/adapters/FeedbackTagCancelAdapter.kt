/*
 * Builds a list adapter with one delegate that inflates a row binding, shows each feedback tag's
 * text and hands clicks to a FeedbackTagClickListener.
 */
package games.my.cloud.feature_plan_cancel.adapters

import android.view.LayoutInflater
import feedback.FeedbackTagCancelViewItem
import feedback.FeedbackTagClickListener
import hg.ItemCancelFeedbackBinding
import adapter.DelegationAdapter
import delegates.adapterDelegate

internal class FeedbackTagCancelAdapter(onFeedbackTagCancelClicked: (Int) -> Unit) : DelegationAdapter(
    adapterDelegate<FeedbackTagCancelViewItem, ItemCancelFeedbackBinding>({ parent ->
        ItemCancelFeedbackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }) {
        onBind {
            binding.tag.text = item.text
            // The listener is set on every bind, so a recycled row drops the listener of the item
            // it showed before; it gets the callback plus this bind scope.
            binding.tag.setOnClickListener(FeedbackTagClickListener(onFeedbackTagCancelClicked, this))
        }
    }
)
