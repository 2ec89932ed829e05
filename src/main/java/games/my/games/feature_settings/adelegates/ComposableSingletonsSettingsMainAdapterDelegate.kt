/*
 * Holds composable lambdas as fields of a singleton object, so each lambda is created once and the
 * same instance is returned on every access. The discount badge passes discountTextComposable as
 * its Surface content, and bannerSurface passes surfaceBannerContent the same way. Both banner
 * lambdas only call SettingsBanner.
 */
package games.my.games.feature_settings.adelegates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import games.my.cloud.R
import colors.AppColors

object ComposableSingletonsSettingsMainAdapterDelegate {
    val settingsBannerContent: @Composable () -> Unit = {
        SettingsBanner()
    }

    val discountTextComposable: @Composable () -> Unit = {
        Column {
            // Centered bold 12 sp text fills the badge width, with 8 dp side padding holding it
            // away from the rounded edges.
            Text(
                text = stringResource(R.string.discount_text),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, end = 8.dp),
                color = AppColors.discountTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * The badge is fixed at 140 by 24 dp. The Surface color is transparent, so the rounded
     * discount background from the modifier is what shows.
     */
    val discountBadge: @Composable () -> Unit = {
        Surface(
            modifier = Modifier
                .background(AppColors.discountBackground, RoundedCornerShape(8.dp))
                .height(24.dp)
                .width(140.dp),
            color = Color.Transparent,
            content = discountTextComposable
        )
    }

    val surfaceBannerContent: @Composable () -> Unit = {
        SettingsBanner()
    }

    /**
     * Wraps the banner in a Surface with default settings. Its content renders the same
     * SettingsBanner as settingsBannerContent.
     */
    val bannerSurface: @Composable () -> Unit = {
        Surface(content = surfaceBannerContent)
    }
}
