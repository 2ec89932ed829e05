/*
 * Publishes the discount banner composable as a static field for Java callers.
 */
package games.my.cloud.feature_tariff.current

import androidx.compose.runtime.Composable

object ComposableSingletons {
    @JvmField
    val discountBannerLambda: @Composable () -> Unit = DiscountBannerContent
}
