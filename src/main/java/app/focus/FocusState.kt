package app.focus

import android.view.View

/** Takes focus away from a view while a list row is being rebound. */
fun View.suspendFocus() {
    isFocusable = false
}

/** Lets a rebound row take focus again. */
fun View.resumeFocus() {
    isFocusable = true
}
