/*
 * Draws one feature row: a fixed-size icon beside a text line, an optional description under it,
 * and a bottom gap before the next row. The description part is shown only when there is real text
 * for it.
 */
package games.my.cloud.feature_tariff.picker

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import games.my.cloud.base.ui.theme.TextSimple
import games.my.cloud.base.ui.theme.TextTinyDescription
import vg.FeatureItem

@Composable
internal fun TariffFeature(
    feature: FeatureItem,
) {
    Column {
        Row {
            // Color.Unspecified leaves the drawable's own colours as they are instead of tinting
            // it with the content colour, and the null contentDescription marks the icon as
            // decorative for accessibility.
            Icon(
                painter = painterResource(feature.iconRes),
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                tint = Color.Unspecified,
                contentDescription = null,
            )
            // weight(1f) gives the text all the row width left after the 16dp icon, and
            // wrapContentSize(CenterStart) keeps it left-aligned and vertically centred within
            // that space.
            TextSimple(
                text = feature.text,
                modifier = Modifier
                    .weight(1f)
                    .wrapContentSize(Alignment.CenterStart),
            )
        }
        // isNullOrBlank skips null, empty and whitespace-only descriptions, so no 4dp gap or empty
        // text line is drawn for them.
        if (!feature.description.isNullOrBlank()) {
            Spacer(modifier = Modifier.size(4.dp))
            // The 16dp start padding equals the icon width, so the description lines up with the
            // start of the feature text above it.
            TextTinyDescription(
                text = feature.description,
                modifier = Modifier.padding(start = 16.dp),
            )
        }
        // This 12dp gap is added after every feature, with or without a description, and separates
        // consecutive rows.
        Spacer(modifier = Modifier.size(12.dp))
    }
}
