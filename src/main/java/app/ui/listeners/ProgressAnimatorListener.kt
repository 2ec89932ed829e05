/*
 * Pushes each animated Int value into a broadcast item's horizontal progress bar.
 */
package app.ui.listeners

import android.animation.ValueAnimator
import databinding.ItemBroadcastBinding
import delegates.AdapterDelegateScope

class ProgressAnimatorListener(
    private val delegate: AdapterDelegateScope<*, *>,
    private val animator: ValueAnimator,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The delegate's binding must be an ItemBroadcastBinding; any other binding throws
        // ClassCastException.
        with(delegate.binding as ItemBroadcastBinding) {
            progressHorizontal?.setProgress(animator.animatedValue as Int, true)
        }
    }
}
