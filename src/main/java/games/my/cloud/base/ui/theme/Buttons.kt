/*
 * Defines the app's themed Material button composables, all built on a shared palette and a common
 * text style. Each button wraps a Material Button in a CompositionLocalProvider, so a press ripple
 * takes the colours of the supplied LocalRippleTheme. Four of the buttons remember a
 * MutableInteractionSource, collect its focus state and animate the minimum height from 40 dp to
 * 50 dp over 300 ms. TextButton draws the label for every button here.
 */
package games.my.cloud.base.ui.theme

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusModifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import palette.ButtonContent
import palette.ColoredRippleTheme
import palette.ColorfulGradient
import palette.ColorfulRippleTheme
import palette.DisabledBackground
import palette.DisabledContent
import palette.PrimaryColor
import palette.PrimaryHover
import palette.SecondaryColor
import palette.SecondaryContent
import palette.SecondaryHover
import palette.TransparentContent

/**
 * Gradient-backed button with 4 dp corners that grows while focused and reports clicks through its
 * own clickable modifiers as well as through Button.
 */
@Composable
fun ColorfulButton(text: String,
                   modifier: Modifier = Modifier,
                   enabled: Boolean = true,
                   onClick: () -> Unit) {

    // remember keeps one interaction source across recompositions, so the collected focus state
    // and the focusable and clickable modifiers all refer to the same object.
    val boxInteractionSource = remember { MutableInteractionSource() }

    // The button grows while it has focus.
    val size by animateDpAsState(targetValue = if (boxInteractionSource.collectIsFocusedAsState().value) 50.dp else 40.dp, tween(300))

    // The ripple theme is provided only inside this block, so it affects this Button and leaves
    // other composables alone.
    CompositionLocalProvider(LocalRippleTheme provides ColorfulRippleTheme) {
        // Button's background is transparent so the gradient from the background modifier shows
        // through. heightIn comes before background, so the gradient covers the animated height,
        // for example 50 dp while focused. The clickables use indication = null, so they draw no
        // ripple of their own.
        Button(onClick,
            modifier = modifier
                .heightIn(min = size)
                .background(brush = ColorfulGradient, shape = RoundedCornerShape(4.dp))
                .clickable(interactionSource = boxInteractionSource, indication = null, enabled = enabled, onClick = { onClick() })
                .focusable(interactionSource = boxInteractionSource)
                .focusModifier(),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent, contentColor = ButtonContent, disabledBackgroundColor = DisabledBackground, disabledContentColor = DisabledContent),
            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp)) {
            // The label carries its own clickable that shares the box's interaction source and
            // onClick, and it uses 16 sp instead of TextButton's 14 sp default.
            TextButton(text = text,
                modifier = Modifier.clickable(interactionSource = boxInteractionSource, indication = null, enabled = enabled, onClick = { onClick() }),
                fontSize = 16.sp)
        }
    }
}

/**
 * Pill-shaped button on SecondaryColor that grows when focused but keeps a fixed background
 * colour.
 */
@Composable
fun OnboardingTVButton(text: String,
                       modifier: Modifier = Modifier,
                       enabled: Boolean = true,
                       onClick: () -> Unit) {

    val boxInteractionSource = remember { MutableInteractionSource() }

    // Only the height reacts to focus here: 40 dp grows to 50 dp over 300 ms.
    val size by animateDpAsState(targetValue = if (boxInteractionSource.collectIsFocusedAsState().value) 50.dp else 40.dp, tween(300))

    // The ripple uses PrimaryHover even though the background is SecondaryColor.
    CompositionLocalProvider(LocalRippleTheme provides ColoredRippleTheme(PrimaryHover, 0.5f)) {
        Button(onClick,
            modifier = modifier
                .heightIn(min = size)
                .focusable(interactionSource = boxInteractionSource)
                .focusModifier(),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(backgroundColor = SecondaryColor, contentColor = ButtonContent, disabledBackgroundColor = DisabledBackground, disabledContentColor = DisabledContent),
            shape = RoundedCornerShape(100.dp)) { TextButton(text = text) }
    }
}

/**
 * Pill-shaped primary button whose focus state drives both its background colour and its height.
 */
@Composable
fun PrimaryButton(text: String,
                  modifier: Modifier = Modifier,
                  enabled: Boolean = true,
                  onClick: () -> Unit) {

    val boxInteractionSource = remember { MutableInteractionSource() }

    // Both animations below read this single focus State, so colour and height switch targets
    // together.
    val isFocused = boxInteractionSource.collectIsFocusedAsState()
    // animateColorAsState runs on its default spec, not the 300 ms tween, so the colour and height
    // animations can end at different times.
    val color by animateColorAsState(if (isFocused.value) PrimaryHover else PrimaryColor)
    val size by animateDpAsState(targetValue = if (isFocused.value) 50.dp else 40.dp, tween(300))

    CompositionLocalProvider(LocalRippleTheme provides ColoredRippleTheme(PrimaryHover, 0.5f)) {
        // When enabled is false, DisabledBackground replaces the animated colour, so focus no
        // longer shows in the fill.
        Button(onClick,
            modifier = modifier
                .heightIn(min = size)
                .focusable(interactionSource = boxInteractionSource)
                .focusModifier(),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(backgroundColor = color, contentColor = ButtonContent, disabledBackgroundColor = DisabledBackground, disabledContentColor = DisabledContent),
            shape = RoundedCornerShape(100.dp)) { TextButton(text = text) }
    }
}

/**
 * Pill-shaped secondary button that animates between SecondaryColor and SecondaryHover on focus.
 */
@Composable
fun SecondaryButton(text: String,
                    modifier: Modifier = Modifier,
                    enabled: Boolean = true,
                    onClick: () -> Unit) {

    val boxInteractionSource = remember { MutableInteractionSource() }

    val isFocused = boxInteractionSource.collectIsFocusedAsState()
    val color by animateColorAsState(if (isFocused.value) SecondaryHover else SecondaryColor)
    // The height growth is the same as in PrimaryButton: 40 dp rises to 50 dp over 300 ms.
    val size by animateDpAsState(targetValue = if (isFocused.value) 50.dp else 40.dp, tween(300))

    CompositionLocalProvider(LocalRippleTheme provides ColoredRippleTheme(SecondaryHover, 0.5f)) {
        // The disabled colours equal the unfocused enabled colours, so a disabled button looks
        // like a resting one and differs only in that it ignores input.
        Button(onClick,
            modifier = modifier
                .heightIn(min = size)
                .focusable(interactionSource = boxInteractionSource)
                .focusModifier(),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(backgroundColor = color, contentColor = SecondaryContent, disabledBackgroundColor = SecondaryColor, disabledContentColor = SecondaryContent),
            shape = RoundedCornerShape(100.dp)) { TextButton(text = text) }
    }
}

/**
 * Shared label style: centred semibold text with a 20 sp line height and 0.1 sp letter spacing. It
 * does no click handling of its own.
 */
@Composable
fun TextButton(text: String,
               modifier: Modifier = Modifier,
               fontSize: TextUnit = 14.sp) {
    Text(text,
        modifier = modifier,
        fontSize = fontSize,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = .1.sp,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp
    )
}

/**
 * Borderless pill button with a fixed 40 dp minimum height and no focus animation.
 */
@Composable
fun TransparentButton(text: String,
                      modifier: Modifier = Modifier,
                      enabled: Boolean = true,
                      onClick: () -> Unit) {

    CompositionLocalProvider(LocalRippleTheme provides ColoredRippleTheme(PrimaryColor)) {
        // elevation = null removes the shadow entirely, and the background stays transparent in
        // both the enabled and disabled states.
        Button(onClick,
            modifier = modifier.heightIn(min = 40.dp),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent, contentColor = TransparentContent, disabledBackgroundColor = Color.Transparent, disabledContentColor = DisabledContent),
            shape = RoundedCornerShape(100.dp),
            elevation = null) { TextButton(text = text) }
    }
}

/** A dark, flat button: the quiet counterpart of ColorfulButton. */
@Composable
fun DarkButton(text: String,
               modifier: Modifier = Modifier,
               enabled: Boolean = true,
               onClick: () -> Unit) {
    // Uses the same colours as OnboardingTVButton but with 4 dp corners, 16 sp text and a fixed 40
    // dp height, with no focus tracking.
    CompositionLocalProvider(LocalRippleTheme provides ColoredRippleTheme(SecondaryHover, 0.5f)) {
        Button(onClick,
            modifier = modifier.heightIn(min = 40.dp),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(backgroundColor = SecondaryColor, contentColor = ButtonContent, disabledBackgroundColor = DisabledBackground, disabledContentColor = DisabledContent),
            shape = RoundedCornerShape(4.dp),
            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp)) { TextButton(text = text, fontSize = 16.sp) }
    }
}
