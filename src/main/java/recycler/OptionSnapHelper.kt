package recycler

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the option nearest the list's centre into the centre and, each time the list comes to
 * rest on another option, reports that option's position to onSelected.
 */
class OptionSnapHelper(private val onSelected: (Int) -> Unit) : LinearSnapHelper() {
    private var selected = RecyclerView.NO_POSITION

    private val idleListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            val manager = recyclerView.layoutManager ?: return
            val snapped = findSnapView(manager) ?: return
            val position = manager.getPosition(snapped)
            if (position != selected) {
                selected = position
                onSelected(position)
            }
        }
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        recyclerView?.addOnScrollListener(idleListener)
    }
}
