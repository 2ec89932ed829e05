/*
 * Passes a delegate's broadcast item to a callback when an animator ends.
 */
package app.ui.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import databinding.ItemBroadcastBinding
import delegates.AdapterDelegateScope

class AnimationEndListener(
    val onEnd: (BroadcastViewItem) -> Unit,
    val delegate: AdapterDelegateScope<BroadcastViewItem, ItemBroadcastBinding>,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // The item is read at end time, so a rebound delegate reports its current item.
        onEnd(delegate.item)
    }
}
