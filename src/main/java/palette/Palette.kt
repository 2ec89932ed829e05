package palette

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import colors.AppColors

/** The buttons' colours. */
val PrimaryColor = AppColors.primary
val PrimaryHover = Color(0xFFFF8A3D)
val SecondaryColor = Color(0xFF34344A)
val SecondaryHover = Color(0xFF46465E)
val SecondaryContent = Color(0xFFFFFFFF)
val ButtonContent = Color(0xFFFFFFFF)
val TransparentContent = AppColors.Link
val DisabledBackground = Color(0xFF2C2C3A)
val DisabledContent = Color(0x66FFFFFF)
val ColorfulGradient = Brush.horizontalGradient(listOf(Color(0xFFFF6A13), Color(0xFFFF3B6B)))

/** The colours of a screen's title, its background and the veil over it. */
val titleColor = AppColors.TvTitle
val backgroundColor = AppColors.background
val overlayColor = AppColors.overlay

/** A ripple of one colour at one alpha in every state. */
class ColoredRippleTheme(private val color: Color, private val alpha: Float = 0.24f) : RippleTheme {
    @Composable
    override fun defaultColor() = color

    @Composable
    override fun rippleAlpha() = RippleAlpha(alpha, alpha, alpha, alpha)
}

/** The ripple over the gradient button: white, so that it shows on both of its colours. */
object ColorfulRippleTheme : RippleTheme {
    @Composable
    override fun defaultColor() = Color.White

    @Composable
    override fun rippleAlpha() = RippleAlpha(0.24f, 0.24f, 0.08f, 0.24f)
}
