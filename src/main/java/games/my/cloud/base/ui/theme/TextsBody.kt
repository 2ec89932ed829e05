/*
 * Text styles for the app's screens, each a Composable that wraps Material Text with a fixed
 * colour from AppColors, a font size and a line height. Callers pass only the text and a modifier,
 * so size and colour stay the same wherever a style is used.
 */
package games.my.cloud.base.ui.theme

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import colors.AppColors

/** Plain centred body text on a screen. */
@Composable
fun TextBase(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.White,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp
    )
}

/** Underlined link text; the caller makes it clickable. */
@Composable
fun TextLink(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.Link,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        textDecoration = TextDecoration.Underline,
        lineHeight = 20.sp
    )
}

/**
 * Main body text: white, 16sp on a 24sp line, with no alignment set, so it follows the default.
 * The 0.03em letter spacing scales with font size, giving 0.48sp here.
 */
@Composable
fun TextBody1(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.White,
        fontSize = 16.sp,
        letterSpacing = 0.03.em,
        lineHeight = 24.sp
    )
}

/**
 * Secondary body text in the description colour, 14sp on 20sp lines; 0.02em of letter spacing
 * gives 0.28sp.
 */
@Composable
fun TextBody2(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.Description,
        fontSize = 14.sp,
        letterSpacing = 0.02.em,
        lineHeight = 20.sp
    )
}

/**
 * Bold white 28sp heading on 34sp lines.
 */
@Composable
fun TextH2(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.White,
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 34.sp
    )
}

/**
 * Medium-weight 20sp heading; the default 0.01em spacing (0.2sp) can be overridden by the caller.
 */
@Composable
fun TextH6(text: String, modifier: Modifier = Modifier, letterSpacing: TextUnit = 0.01.em) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.White,
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = letterSpacing,
        lineHeight = 28.sp
    )
}
