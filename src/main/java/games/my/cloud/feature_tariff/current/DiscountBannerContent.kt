/*
 * Draws the discount banner as one centred, bold text block built from two resource strings. The
 * first string is followed by a line break, so the second, struck-through string always starts on
 * its own line. Both lines share the banner colour, 14 sp size and bold weight set on the Text.
 */
package games.my.cloud.feature_tariff.current

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import games.my.cloud.R

import theme.BannerTextColor

val DiscountBannerContent: @Composable () -> Unit = {
    Column {
        val text2 = stringResource(R.string.discount_banner_text2)
        val annotatedString = buildAnnotatedString {
            append(stringResource(R.string.discount_banner_text1) + "\n")

            // Second line carries its own decoration
            withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) {
                append(text2)
            }
        }

        // Full width plus centre alignment centres each of the two lines across the banner.
        Text(
            text = annotatedString,
            modifier = Modifier.fillMaxWidth(),
            color = BannerTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}
