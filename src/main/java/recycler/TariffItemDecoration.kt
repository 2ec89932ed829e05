package recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Pads the first and the last option of a horizontal strip so that each can scroll to the centre. */
class TariffItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val width = view.layoutParams.width.takeIf { it > 0 } ?: view.measuredWidth
        val side = ((parent.width - width) / 2).coerceAtLeast(0)
        if (position == 0) outRect.left = side
        if (position == state.itemCount - 1) outRect.right = side
    }
}
