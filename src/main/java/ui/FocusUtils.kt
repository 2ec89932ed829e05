package ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Focus and scroll helpers of the library and search screens. */
object FocusUtils {
    fun requestFocus(view: View) {
        view.isFocusable = true
        view.requestFocus()
    }

    fun scrollToTop(list: RecyclerView) = list.scrollToPosition(0)

    /** Makes each present view clickable and focusable, as TV's remote needs. */
    fun setViewsClickable(vararg views: View?) = views.forEach {
        it?.isClickable = true
        it?.isFocusable = true
    }
}
