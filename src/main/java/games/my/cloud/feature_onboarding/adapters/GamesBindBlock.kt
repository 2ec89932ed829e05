/*
 * Sizes and pans the image on the games onboarding page. It measures the login background drawable
 * against the screen and shrinks the image view when twice the drawable's height would not fit.
 * When the drawable is wider than the screen, it starts an endless horizontal slide.
 */
package games.my.cloud.feature_onboarding.adapters

import android.animation.ValueAnimator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import items.GamesItem
import eg.ItemOnboardingGamesBinding
import games.my.cloud.R
import kotlin.jvm.internal.Lambda
import androidx.core.content.ContextCompat
import delegates.AdapterDelegateScope

internal class GamesBindBlock(
    private val adapterDelegate: AdapterDelegateScope<GamesItem, ItemOnboardingGamesBinding>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val drawable = ContextCompat.getDrawable(adapterDelegate.context, R.drawable.login_bg_animation)

        // A missing drawable gives width 0, so the slide is skipped. Its height falls back to 1,
        // which leaves scale at 1.
        val contentWidth = drawable?.intrinsicWidth?.toFloat() ?: 0f
        val screenWidth = adapterDelegate.context.resources.displayMetrics.widthPixels.toFloat()

        val contentHeight = drawable?.intrinsicHeight?.toFloat() ?: 1f
        val screenHeight = adapterDelegate.context.resources.displayMetrics.heightPixels.toFloat()

        // Scale only ever shrinks. Example: height 1200 on a 2000-pixel screen gives 2400 and
        // scale 2000/2400 ≈ 0.833.
        val resultHeight = contentHeight * 2f
        val scale = when {
            resultHeight > screenHeight -> screenHeight / resultHeight
            else -> 1f
        }
        adapterDelegate.binding.image.apply {
            this.scaleX = scale
            this.scaleY = scale
        }

        // This is how far the drawable overhangs the screen. Example: width 3000 on a 1080 screen
        // gives 1920. At scale 0.833 the slide runs from -(1920-1600) = -320 to -(1920-320) =
        // -1600.
        val startPassword = contentWidth - screenWidth
        if (startPassword > 0f) {
            TranslateAnimation(
                /* fromXType = */ Animation.ABSOLUTE,
                /* fromXValue = */ -(startPassword - (startPassword * scale)),
                /* toXType = */ Animation.ABSOLUTE,
                /* toXValue = */ -(startPassword - (startPassword - (startPassword * scale))),
                /* fromYType = */ Animation.ABSOLUTE,
                /* fromYValue = */ 0f,
                /* toYType = */ Animation.ABSOLUTE,
                /* toYValue = */ 0f
            ).apply {
                // Each pass takes 20 seconds, and INFINITE with REVERSE swings the image back and
                // forth endlessly.
                duration = 20 * 1000L
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }.apply { adapterDelegate.binding.image.startAnimation(this) }
        }
    }

}
