package ma

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens [url] in the app that handles it; with [newTask], in a task of its own. */
fun Context.openExternalLink(url: String, newTask: Boolean) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
