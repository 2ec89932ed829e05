/*
 * Holds the Compose colours as ARGB values of the form 0xAARRGGBB, plus two left-to-right gradient
 * brushes and a top-level alias for the list divider colour.
 */
package colors

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** The app's colours for Compose screens: a dark theme with an orange accent. */
object AppColors {
    val primary = Color(0xFFFF6A13)
    val onPrimary = Color(0xFFFFFFFF)
    val accent = Color(0xFFFF8A3D)
    val highlight = Color(0xFFFFB547)
    val error = Color(0xFFFF4D4F)

    /**
     * background and screenBackground share one value but are separate properties, so changing one
     * leaves the other as it is; the same holds for primary, progress, progressIndicator,
     * checkboxChecked and switchCheckedThumb.
     */
    val background = Color(0xFF14141C)
    val screenBackground = Color(0xFF14141C)
    val cardBackground = Color(0xFF23232E)
    val bannerBackground = Color(0xFF2C2C3A)
    val bgLight = Color(0xFF34344A)
    /**
     * The first byte is the alpha: 0x99 is 153 of 255, about 60% black; loadingOverlay's 0xB3 is
     * about 70% and overlayBackground's 0xCC is 80%.
     */
    val overlay = Color(0x99000000)
    val overlayBackground = Color(0xCC14141C)
    val loadingOverlay = Color(0xB314141C)
    val divider = Color(0x33FFFFFF)
    val stroke = Color(0x4DFFFFFF)
    val icon = Color(0xFFB8B8C7)

    val White = Color(0xFFFFFFFF)
    val Yellow = Color(0xFFFFD12E)
    val Violet = Color(0xFF8B5CF6)
    val DarkPurple = Color(0xFF2A1E4A)
    val LIGHT_BLUE = Color(0xFF4FA3FF)
    val coalaMaru = Color(0xFFE9E4DA)

    val Description = Color(0xFFB8B8C7)
    val DescriptionLink = Color(0xFFFF8A3D)
    val Link = Color(0xFFFF8A3D)
    val TvTitle = Color(0xFFF2F2F7)
    val txtSecondary = Color(0xFF8E8EA0)

    val progress = Color(0xFFFF6A13)
    val progressIndicator = Color(0xFFFF6A13)

    val checkbox = Color(0xFF8E8EA0)
    val checkboxChecked = Color(0xFFFF6A13)
    val checkmark = Color(0xFFFFFFFF)
    val switchCheckedThumb = Color(0xFFFF6A13)
    /**
     * The primary orange at alpha 0x80, 128 of 255, about half opacity.
     */
    val switchCheckedTrack = Color(0x80FF6A13)
    val switchUncheckedThumb = Color(0xFFB8B8C7)
    val switchUncheckedTrack = Color(0x4DB8B8C7)

    val discount = Color(0xFFFF3B6B)
    val discountTextColor = Color(0xFFFFFFFF)
    val discountBackground = Color(0xFFFF3B6B)
    val discountGradient = Brush.horizontalGradient(listOf(Color(0xFFFF3B6B), Color(0xFFFF8A3D)))
    val labelBrush = Brush.horizontalGradient(listOf(Color(0xFFFF6A13), Color(0xFFFFB547)))
}

/** The colour of dividing lines in lists. */
val DividerColor = AppColors.divider
