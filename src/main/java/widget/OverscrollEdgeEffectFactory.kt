package widget

import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView

/** The glow a list shows when scrolled past either end, in the list's own context. */
class OverscrollEdgeEffectFactory : RecyclerView.EdgeEffectFactory() {
    override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect = EdgeEffect(view.context)
}
