@file:JvmName("ContextExtensions")

package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.view.inputmethod.InputMethodManager

/** Opens url in the app that handles it, such as the browser. */
fun Context.openUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Hides the soft keyboard shown for the window of token, by default the focused view's window. */
@JvmOverloads
fun Activity.hideKeyboard(token: IBinder? = null) {
    val windowToken = token ?: currentFocus?.windowToken ?: window.decorView.windowToken
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

/** The text, or an empty string for null. */
fun CharSequence?.toStringOrEmpty(): String = this?.toString() ?: ""
