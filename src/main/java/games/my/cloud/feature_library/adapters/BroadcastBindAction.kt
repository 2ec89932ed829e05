package games.my.cloud.feature_library.adapters

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import app.ui.listeners.AnimationEndListener
import app.ui.listeners.BroadcastViewItem
import app.ui.listeners.ClickListener
import app.ui.listeners.ProgressAnimatorListener
import databinding.ItemBroadcastBinding
import delegates.AdapterDelegateScope

internal class BroadcastBindAction(
    private val adapterDelegate: AdapterDelegateScope<BroadcastViewItem, ItemBroadcastBinding>,
    private val onCloseBroadcastClickListener: (BroadcastViewItem) -> Unit,
) : () -> Unit {
    private var countdown: ValueAnimator? = null

    override fun invoke() {
        val binding = adapterDelegate.binding
        binding.message.text = adapterDelegate.item.message
        binding.close.setOnClickListener(ClickListener(onCloseBroadcastClickListener, adapterDelegate, 0))
        // The close button takes focus on every bind.
        binding.close.requestFocus()
        // Runs linearly from 0 to the bar's max plus 15 over 10000 ms; with no progress bar it
        // runs to 15. The end listener gets the same close callback as the button. A rebound row
        // first stops its previous countdown without that callback, so only the item shown closes.
        countdown?.run { removeAllListeners(); cancel() }
        countdown = ValueAnimator.ofInt(0, (binding.progressHorizontal?.max ?: 0) + 15).apply {
            duration = 10000
            interpolator = LinearInterpolator()
            addUpdateListener(ProgressAnimatorListener(adapterDelegate, this))
            addListener(AnimationEndListener(onCloseBroadcastClickListener, adapterDelegate))
            start()
        }
    }
}
