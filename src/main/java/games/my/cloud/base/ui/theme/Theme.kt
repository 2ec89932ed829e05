/*
 * Dark Material theme for Compose screens: one fixed color palette built from AppColors plus
 * near-black backgrounds, and a sans-serif default typography, applied around the given content.
 */
package games.my.cloud.base.ui.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import colors.AppColors

/**
 * The primary and secondary roles all share AppColors.primary, so Material components cannot tell
 * them apart by color.
 */
private val colors: Colors = Colors(
    primary = AppColors.primary,
    primaryVariant = AppColors.primary,
    secondary = AppColors.primary,
    secondaryVariant = AppColors.primary,
    background = Color(0xFF121212),
    surface = Color(0xFF121212),
    error = AppColors.error,
    onPrimary = AppColors.onPrimary,
    onSecondary = AppColors.onPrimary,
    onBackground = Color.White,
    onSurface = Color.White,
    onError = Color.Black,
    isLight = false
)

@Composable
fun CloudTheme(
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = colors,
        typography = Typography(defaultFontFamily = FontFamily.SansSerif),
        content = content
    )
}
