/*
 * Maps a theme and resource id pair to a weakly referenced image vector and its config flags, so
 * the garbage collector can clear entries.
 */
package app.theme

import android.content.res.Resources
import androidx.compose.ui.graphics.vector.ImageVector
import java.lang.ref.WeakReference

class ColorCache
{
	val entries = HashMap<Key, WeakReference<ImageVectorEntry>>()

	data class Key(val theme: Resources.Theme, val id: Int)

	data class ImageVectorEntry(val imageVector: ImageVector, val configFlags: Int)
}
