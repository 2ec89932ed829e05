/*
 * Renders one tariff as a card: a rounded background box reports its measured height through
 * onHeightMeasured and stacks three layers, which are the content column, an optional label and an
 * optional discount badge. The content column has an upper part with the title, a divider and the
 * feature list. Its lower part holds overlapping launcher icons, an intro text and a buy button
 * whose click passes tariffId to onBuyClick. When priceOldText is non-empty the card shows the
 * badge and, if the button is enabled, uses the colourful button style.
 */
package games.my.cloud.feature_tariff.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import colors.AppColors
import games.my.cloud.base.ui.theme.ColorfulButton
import games.my.cloud.base.ui.theme.DarkButton
import games.my.cloud.base.ui.theme.TextBody1
import games.my.cloud.base.ui.theme.TextH2
import logging.Logger2
import vg.TariffItem
import shape.BadgeShape

/**
 * fillCenter changes the layout only when the caller's modifier gives the card more height than
 * its content needs.
 */
@Composable
fun TariffCard(
    item: TariffItem,
    modifier: Modifier = Modifier,
    fillCenter: Boolean,
    onHeightMeasured: (Int) -> Unit,
    onBuyClick: (String) -> Unit,
) {
    // Logs each recomposition of this card with its tariffId and fillCenter value.
    Logger2.debug("recompose ${item.tariffId} with fc $fillCenter")
    // Padding comes before background, so the 4dp on each side stays outside the coloured area and
    // acts as a gap between neighbouring cards; later children of this Box draw over the Column,
    // starting at its top start corner.
    Box(
        modifier = modifier
            .padding(horizontal = 4.dp)
            .background(
                color = AppColors.cardBackground,
                shape = RoundedCornerShape(4.dp)
            )
            .onSizeChanged { size ->
                onHeightMeasured(size.height)
                // The size is in pixels, and the callback fires on first layout and again on every
                // size change, so a caller may receive several heights for one item.
                Logger2.debug("onSize for item ${item.tariffId} is ${size.height}")
            },
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp)
        ) {
            // With fillCenter the upper part takes weight 1f, so any extra card height is absorbed
            // here and the launchers and button are pushed to the bottom; without it both parts
            // keep their natural height.
            Column(
                modifier = if (fillCenter) Modifier.weight(1f) else Modifier
            ) {
                // A Spacer's top padding becomes its height, so this is a 40dp gap above the
                // title.
                Spacer(modifier = Modifier.padding(top = 40.dp))

                TextH2(text = item.title)
                Spacer(modifier = Modifier.padding(top = 16.dp))
                Divider(
                    color = AppColors.divider
                )
                Spacer(modifier = Modifier.padding(top = 20.dp))
                LazyColumn {
                    items(item.features) { feature ->
                        TariffFeature(feature = feature)
                    }
                }
            }

            Column {
                // The spacing of -6dp makes each launcher icon overlap the previous one by 6dp,
                // and the row is centred within the 20dp-padded column.
                LazyRow(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    horizontalArrangement = Arrangement.spacedBy((-6).dp),
                ) {
                    items(item.launcherIcons) { icon ->
                        TariffLauncher(item = icon)
                    }
                }
                Spacer(modifier = Modifier.padding(top = 4.dp))
                TextBody1(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = item.launchersIntro
                )
                Spacer(modifier = Modifier.padding(top = 24.dp))
                // The colourful style needs both a non-empty priceOldText and an enabled button,
                // so a discounted but disabled tariff gets a disabled DarkButton; both branches
                // send the same tariffId.
                if (!item.priceOldText.isNullOrEmpty() && item.isButtonEnabled) {
                    ColorfulButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = item.buttonText,
                        enabled = item.isButtonEnabled,
                    ) {
                        onBuyClick(item.tariffId)
                    }
                } else {
                    DarkButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = item.buttonText,
                        enabled = item.isButtonEnabled,
                    ) {
                        onBuyClick(item.tariffId)
                    }
                }
                Spacer(modifier = Modifier.padding(top = 12.dp))
            }
        }
        // A blank label hides it, while the badge below shows for any non-empty
        // discountText, even whitespace.
        if (!item.label.isNullOrBlank()) {
            // Drawn after the Column, the label overlays the card's top start corner; its shape
            // rounds only the top-start and bottom-end corners, and its text uses the card
            // background colour over the label brush.
            Text(
                text = item.label,
                modifier = Modifier
                    .background(
                        brush = AppColors.labelBrush,
                        shape = RoundedCornerShape(
                            CornerSize(4.dp),
                            CornerSize(0.dp),
                            CornerSize(4.dp),
                            CornerSize(0.dp)
                        )
                    )
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                color = AppColors.cardBackground,
                fontSize = 12.sp,
                fontWeight = FontWeight.W600,
                letterSpacing = 0.15.sp,
                textAlign = TextAlign.Start,
                lineHeight = 12.sp,
            )
        }

        // The badge depends on priceOldText alone, so it also shows when the buy button is
        // disabled.
        if (item.priceOldText?.isNotEmpty() == true) {
            // Discount badge pinned to the top end corner of the card
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // A fixed 56dp box with the badge colour and shape centres a single percent sign.
                BoxWithConstraints(
                    modifier = Modifier
                        .background(
                            color = Color(0xFFE94B8D),
                            shape = BadgeShape(24f)
                        )
                        .size(56.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "%",
                        color = Color(0xFF8D6600),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
