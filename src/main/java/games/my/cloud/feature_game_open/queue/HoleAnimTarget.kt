/*
 * Ties the queue fragment's state to the hole animation. While the intro plays, the queue view
 * model is marked inactive. When it ends, the flag is set active again, the queue state is
 * refreshed, and Glide swaps in the repeating animation.
 */
package games.my.cloud.feature_game_open.queue

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import games.my.cloud.R
import ui.binding.ImageGroupBinding
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

class HoleAnimTarget(
    private val fragment: GameQueueFragment,
) : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        fragment.queueViewModel.run {
            isActive = true
            refreshQueueState()
        }
        Glide.with(fragment.requireContext())
            .load(R.drawable.anim_hole_repeat)
            .into((fragment.binding as ImageGroupBinding).firstIcon)
    }

    override fun onAnimationStart(drawable: Drawable?) {
        // The start only lowers the flag and does not refresh the queue state.
        fragment.queueViewModel.run {
            isActive = false
        }
    }
}
