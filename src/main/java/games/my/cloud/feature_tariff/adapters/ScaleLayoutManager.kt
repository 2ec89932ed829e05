/*
 * Lays out children in one horizontal row and shrinks and fades each child by how far its center
 * sits from the middle of the list. Scaling runs after every layout pass and after every
 * horizontal scroll step, so sizes follow the items as they move.
 */
package games.my.cloud.feature_tariff.adapters

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import utils.DeviceUtils

internal class ScaleLayoutManager @JvmOverloads constructor(
    context: Context,
    private val scaleFactor: Float = SCALE_FACTOR,
    private val scaleDistance: Int = DeviceUtils.dpToPx(30)
) : LinearLayoutManager(context, HORIZONTAL, false) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildViews()
    }

    /**
     * With the default scaleFactor 0.4, a child centered exactly gets 0.4 + 1 × 0.6 = 1.0, one at
     * half of scaleDistance gets 0.4 + 0.5 × 0.6 = 0.7, and one at or beyond scaleDistance stays
     * at 0.4.
     */
    private fun scaleChildViews() {
        val center = width / 2f
        val childCount = childCount
        if (childCount > 0) for (i in 0 until childCount) {
            val child = getChildAt(i)!!
            val centerChild = (child.left + child.right) / 2f

            var scaleDown = scaleFactor
            val distance = centerChild - center
            val positiveChildCenter = abs(distance)

            // Only children nearer than scaleDistance are interpolated; scale falls linearly from
            // 1 at the center to 0 at the edge of that band.
            if (positiveChildCenter < scaleDistance) {
                val scale = 1 - positiveChildCenter / scaleDistance
                scaleDown += scale * (NORMAL_SCALE - scaleFactor)
            }

            child.scaleX = scaleDown
            child.scaleY = scaleDown
            child.alpha = scaleDown
            child.alpha = scaleDown
        }
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // The base scroll runs first so children have their new positions before they are scaled,
        // and its consumed distance is returned unchanged.
        val scroll = super.scrollHorizontallyBy(dx, recycler, state)
        if (orientation == HORIZONTAL) scaleChildViews()

        return scroll
    }

    companion object {
        private const val SCALE_FACTOR = 0.4f
        private const val NORMAL_SCALE = 1f
    }

}
