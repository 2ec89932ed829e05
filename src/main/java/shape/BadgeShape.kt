package shape

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A corner badge: the triangle above the diagonal from the top-start to the bottom-end corner,
 * with its top-end corner rounded by cornerRadius pixels to follow the card's corner.
 */
class BadgeShape(private val cornerRadius: Float) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val r = cornerRadius.coerceAtMost(minOf(size.width, size.height) / 2)
        val rtl = layoutDirection == LayoutDirection.Rtl
        fun x(v: Float) = if (rtl) size.width - v else v
        val path = Path().apply {
            moveTo(x(0f), 0f)
            lineTo(x(size.width - r), 0f)
            val arcRect = if (rtl) Rect(0f, 0f, 2 * r, 2 * r) else Rect(size.width - 2 * r, 0f, size.width, 2 * r)
            arcTo(arcRect, 270f, if (rtl) -90f else 90f, false)
            lineTo(x(size.width), size.height)
            close()
        }
        return Outline.Generic(path)
    }
}
