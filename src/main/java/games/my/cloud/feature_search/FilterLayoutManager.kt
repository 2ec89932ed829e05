package games.my.cloud.feature_search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2

class FilterLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
    )

    // Lays children out left to right; a child that doesn't fit the remaining width
    // starts a new row below the previously placed child.
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Scrap every attached child first so each position is fetched and laid out again from the
        // recycler on each pass.
        detachAndScrapAttachedViews(recycler)
        val itemCount = itemCount
        if (itemCount <= 0) return

        var measuredWidth = 0
        var measuredHeight = 0
        var left = 0
        var top = 0
        var bottom = 0
        var ind = 0

        while (ind < itemCount) {
            val itemView: View = recycler.getViewForPosition(ind)
            addView(itemView)
            measureChildWithMargins(itemView, 0, 0)

            Logger2.debug("measure on FLM ${itemView.measuredWidth} ${itemView.measuredHeight}")

            measuredWidth = itemView.measuredWidth
            measuredHeight = itemView.measuredHeight

            // A child wider than the remaining width starts a new row; one that exactly fills it
            // stays. For example, with width 300, left 200 and a child 100 wide, the row is full.
            if (measuredWidth + left > width) {
                layoutDecorated(itemView, 0, bottom, measuredWidth, bottom + measuredHeight)
                // The next child continues right of this one in the new row.
                left = measuredWidth
                top = bottom
            } else {
                layoutDecorated(itemView, left, top, left + measuredWidth, top + measuredHeight)
                left += measuredWidth
            }

            // Only the last placed child sets the next row's top.
            bottom = getDecoratedBottom(itemView)
            if (ind >= itemCount - 1) return
            ind++
        }
    }
}
