package theme

import androidx.compose.ui.graphics.Color
import colors.AppColors

/** The discount screen's colours: the accent that fills it and white at 40% for its subtitle. */
val colorAccent = AppColors.accent
val colorWhite40 = Color(0x66FFFFFF)

/** The text colour of the discount banners. */
val BannerTextColor = AppColors.discountTextColor
