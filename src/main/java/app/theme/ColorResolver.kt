/*
 * Turns a color resource, resolved against the context's theme, into a Compose Color.
 */
package app.theme

import android.content.Context
import androidx.compose.ui.graphics.Color

object ColorResolver {

	fun resolveColor(context: Context, resId: Int): Color
	{
		return Color(context.resources.getColor(resId, context.theme))
	}
}
