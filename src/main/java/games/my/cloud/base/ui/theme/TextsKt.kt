/*
 * Wraps the Material Text composable in one fixed typography preset per function, so screens pick
 * a named style instead of repeating size, weight, tracking, line height and color. Each function
 * is stateless: it forwards the caller's text and modifier and hardcodes the rest, mostly from
 * AppColors. Letter spacing given in em scales with font size, so one em value gives different
 * absolute spacing in each preset. Some presets append fillMaxWidth to the caller's modifier, and
 * a few expose alignment, line limits or color as parameters. The String and AnnotatedString
 * overloads of the TV presets duplicate their values, so a change must go into both.
 */
package games.my.cloud.base.ui.theme

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import colors.AppColors

/**
 * fillMaxWidth is chained after the caller's modifier, so callers cannot make this title wrap its
 * content, and any padding they pass comes out of the filled width. Tracking of 0.4.em at 24sp
 * gives 9.6sp.
 */
@Composable
fun TextModalDialogTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth(),
        color = AppColors.White,
        fontSize = 24.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.4.em,
        textAlign = TextAlign.Start,
        lineHeight = 32.sp
    )
}

/**
 * Letter spacing is the only style value callers can override; the default 0.1.em at 16sp works
 * out to 1.6sp.
 */
@Composable
fun TextDialogTitle(text: String, modifier: Modifier = Modifier, letterSpacing: TextUnit = 0.1.em) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth(),
        color = AppColors.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = letterSpacing,
        textAlign = TextAlign.Start,
        lineHeight = 24.sp
    )
}

/**
 * Unlike TextDialogDesc, this does not fill the width and lets callers set alignment and a line
 * cap. Int.MAX_VALUE means no cap; with a smaller value and no overflow argument, extra lines are
 * clipped without an ellipsis.
 */
@Composable
fun TextDialogDescWhite(text: String, modifier: Modifier = Modifier, textAlign: TextAlign = TextAlign.Start, maxLines: Int = Int.MAX_VALUE) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.25.em,
        textAlign = textAlign,
        lineHeight = 20.sp,
        maxLines = maxLines
    )
}

/**
 * Same metrics as TextDialogDescWhite (14sp, 0.25.em = 3.5sp, 20sp lines) but in the Description
 * color and always full width.
 */
@Composable
fun TextDialogDesc(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth(),
        color = AppColors.Description,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.25.em,
        textAlign = TextAlign.Start,
        lineHeight = 20.sp
    )
}

/**
 * 0.15.em at 16sp gives 2.4sp tracking.
 */
@Composable
fun TextLauncherTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth(),
        color = AppColors.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.15.em,
        textAlign = TextAlign.Start,
        lineHeight = 24.sp
    )
}

/**
 * Capped at two lines with an ellipsis. The TextStyle argument replaces the ambient LocalTextStyle
 * rather than extending it, and the explicit arguments then override its fields, so here the style
 * adds only the underline.
 */
@Composable
fun TextDialogLink(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth(),
        color = AppColors.Link,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.25.em,
        textAlign = TextAlign.Start,
        lineHeight = 20.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = TextStyle(textDecoration = TextDecoration.Underline)
    )
}

/**
 * Matches TextDialogLink in color, ellipsis and underline but uses larger 17sp SemiBold text and
 * keeps the caller's width instead of filling it.
 */
@Composable
fun TextDialogLinkTV(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.Link,
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.25.em,
        textAlign = TextAlign.Start,
        lineHeight = 21.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = TextStyle(textDecoration = TextDecoration.Underline)
    )
}

/**
 * No textAlign is passed, so alignment comes from the ambient text style.
 */
@Composable
fun TextCheckbox(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.15.em,
        lineHeight = 14.sp
    )
}

/**
 * Zero tracking, written in sp here while the spaced presets use em.
 */
@Composable
fun TextDescription(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.Description,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.sp,
        lineHeight = 14.sp
    )
}

/**
 * Same size and line height as TextDescription but in the DescriptionLink color with 0.4.em, which
 * is 4.8sp at 12sp.
 */
@Composable
fun TextDescriptionLinkSpaced(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.DescriptionLink,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.4.em,
        lineHeight = 14.sp
    )
}

/**
 * Centered, with tracking that callers can override and that defaults to 0.4.em (4.8sp at 12sp).
 */
@Composable
fun TextDescriptionSpaced(text: String, modifier: Modifier = Modifier, letterSpacing: TextUnit = 0.4.em) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.Description,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = letterSpacing,
        textAlign = TextAlign.Center,
        lineHeight = 14.sp
    )
}

/**
 * A 17sp line height on 14sp text leaves 3sp of leading.
 */
@Composable
fun TextSimple(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.sp,
        textAlign = TextAlign.Start,
        lineHeight = 17.sp
    )
}

/**
 * Centered; 0.15.em at 14sp gives 2.1sp tracking.
 */
@Composable
fun TextActionSimple(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.Description,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.15.em,
        textAlign = TextAlign.Center,
        lineHeight = 17.sp
    )
}

/**
 * Smallest preset: 10sp text on 12sp lines, no tracking.
 */
@Composable
fun TextTinyDescription(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.Description,
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.sp,
        lineHeight = 12.sp
    )
}

/**
 * No letterSpacing is passed, so tracking comes from the ambient text style.
 */
@Composable
fun TextAgreementTVTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.TvTitle,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Start,
        lineHeight = 20.sp
    )
}

/**
 * Takes an AnnotatedString so spans can restyle parts of the title; only this overload takes
 * maxLines.
 */
@Composable
fun TextFragmentTVTitle(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = AppColors.TvTitle,
    align: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = 29.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = align,
        lineHeight = 34.sp,
        maxLines = maxLines
    )
}

/**
 * Mirrors the 29sp/34sp metrics of the AnnotatedString overload but has no line cap.
 */
@Composable
fun TextFragmentTVTitle(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppColors.TvTitle,
    align: TextAlign = TextAlign.Start
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = 29.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = align,
        lineHeight = 34.sp
    )
}

/**
 * Color defaults to TvTitle but can be replaced by the caller.
 */
@Composable
fun TextTVSectionTitle(text: String, modifier: Modifier = Modifier, color: Color = AppColors.TvTitle) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = 22.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Start,
        lineHeight = 26.sp
    )
}

/**
 * This overload and the String one below share every value, so they must be edited together.
 */
@Composable
fun TextTVSection(text: AnnotatedString, modifier: Modifier = Modifier, align: TextAlign = TextAlign.Start, maxLines: Int = Int.MAX_VALUE) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.TvTitle,
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = align,
        lineHeight = 21.sp,
        maxLines = maxLines
    )
}

@Composable
fun TextTVSection(text: String, modifier: Modifier = Modifier, align: TextAlign = TextAlign.Start, maxLines: Int = Int.MAX_VALUE) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.TvTitle,
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = align,
        lineHeight = 21.sp,
        maxLines = maxLines
    )
}

/**
 * Same 17sp/21sp metrics as TextTVSection, differing only in the Description color.
 */
@Composable
fun TextTVSubtitle(text: String, modifier: Modifier = Modifier, align: TextAlign = TextAlign.Start, maxLines: Int = Int.MAX_VALUE) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.Description,
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = align,
        lineHeight = 21.sp,
        maxLines = maxLines
    )
}

/**
 * Black weight with 0.4.em tracking, which at 33sp is 13.2sp between characters.
 */
@Composable
fun TextTVAuthCode(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.Link,
        fontSize = 33.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 0.4.em,
        textAlign = TextAlign.Start,
        lineHeight = 39.sp
    )
}

/**
 * Color is a required parameter with no default, so the caller always chooses it; 0.4.em at 20sp
 * gives 8sp tracking.
 */
@Composable
fun TextQualityPing(text: String, color: Color, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = 20.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 0.4.em,
        textAlign = TextAlign.Start,
        lineHeight = 24.sp
    )
}

/**
 * Only color and alignment are set; size, weight, line height and tracking come from the ambient
 * text style, and AnnotatedString spans can override them for individual ranges.
 */
@Composable
fun TextTVDescription(text: AnnotatedString, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.Description,
        textAlign = TextAlign.Center
    )
}

/**
 * Same as TextCardTitle except for the Yellow color and zero tracking; both fill the width and
 * center the text.
 */
@Composable
fun TextCardTitleYellow(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth(),
        color = AppColors.Yellow,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.sp,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp
    )
}

/**
 * 0.4.em at 20sp gives 8sp tracking.
 */
@Composable
fun TextCardTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth(),
        color = AppColors.White,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.4.em,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp
    )
}

/**
 * The color is a literal ARGB value rather than an AppColors entry, so it does not follow changes
 * to the shared palette. 0.05.em at 12sp gives 0.6sp tracking, set on 19sp lines.
 */
@Composable
fun TextDiscount(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = Color(0xFFE94B8D),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.05.em,
        textAlign = TextAlign.Center,
        lineHeight = 19.sp
    )
}
