/*
 * Holds one composable lambda that draws a centred banner. Its first line is the library discount
 * text, and an underlined action text follows on the next line. The whole banner is bold, 14sp,
 * centred across the full width and drawn in the discount colour. Because it lives in an object,
 * one lambda instance is built once and shared by every caller.
 */
package games.my.cloud.feature_library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import colors.AppColors
import games.my.cloud.R

/**
 * A helper class to hold the lambda expressions used in the UI.
 */
object ComposableSingletons {

    /**
     * The lambda composable function for the banner content.
     */
    val bannerContent: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The action text is read before the builder so it can be appended inside its own
            // styled span below.
            val action = stringResource(R.string.discount_action)
            Text(
                text = buildAnnotatedString {
                    // Access the string resource using stringResource()
                    append(stringResource(R.string.discount_banner_library) + "\n")
                    // withStyle applies underline only to text appended inside this block, so the
                    // banner line above stays plain.
                    withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                        append(action)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                color = AppColors.discount,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}
