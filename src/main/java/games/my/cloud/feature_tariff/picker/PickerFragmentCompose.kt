/*
 * Two composables draw the tariff picker: one lays every tariff card side by side in a row, the
 * other pages through them horizontally. Both observe the view model's tariff list and feed each
 * card's reported height into a shared maximum that then sizes every card as a square. Both route
 * a buy tap through cancelling a queued unique work before passing the id to the view model. Below
 * the cards, a discount note appears only when some tariff has an old price, followed by a link
 * that closes the screen. The paged variant also scrolls once, after the tariffs and the card
 * height are both known.
 */
package games.my.cloud.feature_tariff.picker

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Transformations
import androidx.work.WorkManager
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import games.my.cloud.R
import games.my.cloud.base.ui.theme.TextBase
import games.my.cloud.base.ui.theme.TextLink
import kotlin.math.max
import kotlinx.coroutines.withContext

/**
 * Shows all tariffs at once in a weighted row, each card taking an equal share of the width.
 */
@Composable
fun PickerFragmentLandscape(
    viewModel: TariffPickerViewModel,
    appContext: Context
) {
    // Starts as an empty list, so the row draws no cards until the LiveData emits.
    val tariffs by viewModel.tariffItems.observeAsState(initial = emptyList())
    val selectedPage by Transformations.map(viewModel.tariffItems) { it.size - 1 }.observeAsState(initial = -1)
    // Largest card height in pixels reported so far. It only grows, so a card that measures taller
    // later enlarges every card, and zero means nothing has been measured yet.
    var maxCardHeight by remember { mutableStateOf(0) }

    // Cards are sized by the height measured on page 1 once it is known
    var heightDp by remember { mutableStateOf(Dp.Unspecified) }
    with(LocalDensity.current) {
        // Pixels become dp through the current density, and the size stays Unspecified until a
        // height arrives. For example, 600 px at density 2 gives 300.dp, applied as both width and
        // height.
        heightDp = if (maxCardHeight != 0) maxCardHeight.toDp() else Dp.Unspecified
    }

    Column {
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 50.dp)
        ) {
            (0..tariffs.lastIndex).forEach { page ->
                val tariff = tariffs[page]
                // fillCenter turns true only after the first nonzero height is reported, which is
                // also when the fixed size takes effect.
                TariffCard(
                    item = tariff,
                    modifier = Modifier
                        .weight(1f)
                        .size(width = heightDp, height = heightDp),
                    fillCenter = maxCardHeight != 0,
                    onHeightMeasured = {
                        maxCardHeight = max(maxCardHeight, it)
                    },
                    onBuyClick = {
                        WorkManager.getInstance(appContext).cancelUniqueWork("QUEUE_GAME_WORK_NAME")
                        viewModel.onBuyIdClicked(it)
                    }
                )
            }
        }

        // A single tariff with a non-blank old price is enough to show the note and the 58.dp
        // spacer; a null or blank old price counts as no discount.
        val hasDiscount = tariffs.any { !it.priceOldText.isNullOrBlank() }
        if (hasDiscount) {
            TextBase(
                text = stringResource(R.string.discount_bottom_text),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            )

            Spacer(modifier = Modifier.height(58.dp))
        }

        // Tapping the promo code link closes the picker through the view model; the link shows
        // whether or not there is a discount.
        TextLink(
            text = stringResource(R.string.tariff_action_promocode),
            modifier = Modifier
                .fillMaxWidth(1F)
                .clickable(onClick = viewModel::closeScreen)
                .padding(vertical = 16.dp),
        )
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun PickerFragmentPortrait(
    viewModel: TariffPickerViewModel,
    appContext: Context,
    lifecycleScope: LifecycleCoroutineScope
) {
    // Saved across recreation, so the one-time scroll below is not repeated after rotation or on
    // later recompositions; -1 means no scroll has happened yet.
    val lastScrollIndex = rememberSaveable { mutableStateOf(-1) }
    val tariffs by viewModel.tariffItems.observeAsState(initial = emptyList())
    // Last index of the list, so an empty list gives -1, which blocks the scroll.
    val selectedPage by Transformations.map(viewModel.tariffItems) { it.size - 1 }.observeAsState(initial = -1)
    // pageCount is reassigned on every recomposition, so the remembered state follows the list
    // size as it changes, not only its first value.
    val state = rememberPagerState(pageCount = tariffs.size).apply { pageCount = tariffs.size }
    var maxCardHeight by remember { mutableStateOf(0) }

    // Cards are sized by the height measured on page 1 once it is known
    var heightDp by remember { mutableStateOf(Dp.Unspecified) }
    with(LocalDensity.current) {
        heightDp = if (maxCardHeight != 0) maxCardHeight.toDp() else Dp.Unspecified
    }
    Column {
        // Tariff item card
        HorizontalPager(
            modifier = Modifier.weight(1f),
            state = state,
            itemSpacing = 8.dp
        ) { page ->
            val tariff = tariffs[page]
            TariffCard(
                item = tariff,
                modifier = Modifier
                    .fillMaxWidth()
                    .size(width = heightDp, height = heightDp),
                fillCenter = maxCardHeight != 0,
                onHeightMeasured = { size ->
                    maxCardHeight = max(maxCardHeight, size)
                },
                onBuyClick = {
                    WorkManager.getInstance(appContext).cancelUniqueWork("QUEUE_GAME_WORK_NAME")
                    viewModel.onBuyIdClicked(it)
                }
            )
        }

        val hasDiscount = tariffs.any { !it.priceOldText.isNullOrBlank() }
        if (hasDiscount) {
            TextBase(
                text = stringResource(R.string.discount_bottom_text),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            )

            Spacer(modifier = Modifier.height(58.dp))
        }

        TextLink(
            text = stringResource(R.string.tariff_action_promocode),
            modifier = Modifier
                .fillMaxWidth(1F)
                .clickable(onClick = viewModel::closeScreen)
                .padding(vertical = 16.dp),
        )
    }

    // Scroll to the second card once the tariffs and the card height are known
    if (selectedPage >= 0 && lastScrollIndex.value != selectedPage && maxCardHeight > 0) {
        lastScrollIndex.value = selectedPage
        // launchWhenResumed holds the animation until the lifecycle is resumed. With three tariffs
        // selectedPage is 2 and the target is page 1; with one tariff it is page 0.
        lifecycleScope.launchWhenResumed {
            // Page 1 with zero offset, not selectedPage; the only page when there is one (the pager
            // refuses a page past its last).
            // The pager animates on the UI frame clock, which lifecycleScope lacks.
            withContext(AndroidUiDispatcher.Main) { state.animateScrollToPage(minOf(1, selectedPage), 0.0f) }
        }
    }

}
