/*
 * Draws a launcher icon as a 20dp image centred in a 40dp circular badge with a light fill and a
 * thin outline.
 */
package games.my.cloud.feature_tariff.picker

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import vg.LauncherIcon
import colors.AppColors

@Composable
internal fun TariffLauncher(
    item: LauncherIcon,
) {
    // The background comes before the border, so the 1dp stroke is drawn on top of the fill. Both
    // use CircleShape, so the fill and the outline follow the same circle.
    Box(
        modifier = Modifier
            .size(40.dp)
            .background(
                color = AppColors.bgLight,
                shape = CircleShape
            )
            .border(
                width = 1.dp,
                color = AppColors.stroke,
                shape = CircleShape
            )
    ) {
        // ContentScale.Fit scales the drawable to fit inside 20dp without cropping and keeps its
        // aspect ratio. The null contentDescription marks the icon as decorative for
        // accessibility.
        Image(
            painter = painterResource(item.iconRes),
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .size(20.dp)
                .align(Alignment.Center),
            contentDescription = null
        )
    }
}
