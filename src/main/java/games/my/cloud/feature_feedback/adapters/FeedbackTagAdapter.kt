/*
 * Shows feedback tags as checkable items, using one delegate that inflates a tag binding for each
 * FeedbackTagItem and binds its text and checked state.
 */
package games.my.cloud.feature_feedback.adapters

import android.view.LayoutInflater
import ff.FeedbackTagItem
import gf.ItemTagFeedbackBinding
import adapter.DelegationAdapter
import delegates.adapterDelegate

class FeedbackTagAdapter(onFeedbackTagClicked: (Int, Boolean) -> Unit) :
    DelegationAdapter(
        adapterDelegate<FeedbackTagItem, ItemTagFeedbackBinding>(inflate = { parent ->
            val binding = ItemTagFeedbackBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            binding
        }, isForViewType = { it is FeedbackTagItem }) {
            onBind {
                binding.checkedText.text = item.text
                binding.checkedText.isChecked = item.checked
                binding.checkedText.setOnClickListener {
                    // Passes the id and the inverse of item.checked; the view's checked state only
                    // changes when it is rebound with an updated item.
                    onFeedbackTagClicked(item.id, !item.checked)
                }
            }
        }
    )
