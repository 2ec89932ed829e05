package games.my.games.feature_settings.adelegates

import androidx.compose.runtime.Composable

/** The discount badge shown on the tariff row. */
@Composable
fun DiscountTag() = ComposableSingletonsSettingsMainAdapterDelegate.discountBadge()
