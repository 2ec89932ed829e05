@file:JvmName("FocusUtils")

package views

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

/** Shows the view when visible is true, and takes it out of the layout otherwise. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** Tints the image with the colour resource color. */
fun ImageView.tint(@ColorRes color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, color)))
}

/** Hidden but still taking its place in the layout. */
fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/** Lets D-pad focus reach each of the views. */
fun setupFocus(views: Array<View>) {
    views.forEach { it.isFocusable = true }
}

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
