/*
 * Maps connection quality, server load and ping to the string, drawable and color resources the
 * library screen shows, and turns a paged game flow into view items. The quality functions take a
 * nullable value and fall back to the "none" resources. The paging function caches the flow in the
 * given scope, takes only its first PagingData, adds a TV-only header game with id -1, then maps
 * that header to a GoToAllViewItem and every other game to a Game.
 */
package games.my.cloud.feature_library

import android.content.res.Resources
import androidx.paging.PagingData
import androidx.paging.TerminalSeparatorType
import androidx.paging.cachedIn
import androidx.paging.insertHeaderItem
import androidx.paging.map
import app.ui.listeners.BaseViewItem
import app.ui.listeners.Game
import app.ui.listeners.GoToAllViewItem
import gamedata.GameItem
import games.my.cloud.R
import games.my.cloud.base.commonmodels.GameCategoryType
import games.my.cloud.repositories.user.LostFrameQuality
import games.my.cloud.repositories.user.ServerLoad
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The else branch covers null and any value other than GOOD, MEDIUM and BAD, all giving the "none"
 * string.
 */
fun qualityTextRes(quality: LostFrameQuality?): Int = when (quality) {
    LostFrameQuality.GOOD -> R.string.library_quality_good
    LostFrameQuality.MEDIUM -> R.string.library_quality_medium
    LostFrameQuality.BAD -> R.string.library_quality_bad
    else -> R.string.library_quality_none
}

fun qualityIconRes(quality: LostFrameQuality?): Int = when (quality) {
    LostFrameQuality.GOOD -> R.drawable.ic_connect_quality_high
    LostFrameQuality.MEDIUM -> R.drawable.ic_connect_quality_medium
    LostFrameQuality.BAD -> R.drawable.ic_connect_quality_low
    else -> R.drawable.ic_connect_quality_no
}

/**
 * With no else branch, this when must cover every ServerLoad constant, so a new constant will not
 * compile until it gets a branch here and in serverLoadTextRes.
 */
fun ServerLoad.serverLoadIconRes(): Int = when (this) {
    ServerLoad.LOW -> R.drawable.ic_server_load_low
    ServerLoad.MEDIUM -> R.drawable.ic_server_load_medium
    ServerLoad.HIGH -> R.drawable.ic_server_load_high
    ServerLoad.LOADING -> R.drawable.ic_server_load_loading
    ServerLoad.UNDEFINED -> R.drawable.ic_server_load_no
}

fun ServerLoad.serverLoadTextRes(): Int = when (this) {
    ServerLoad.LOW -> R.string.library_work_load_description_low
    ServerLoad.MEDIUM -> R.string.library_work_load_description_medium
    ServerLoad.HIGH -> R.string.library_work_load_description_high
    ServerLoad.LOADING -> R.string.library_work_load_description_loading
    ServerLoad.UNDEFINED -> R.string.library_work_load_description_error
}

/**
 * Both bounds are inclusive: 30 gives green, 31 and 70 give yellow, 71 gives red, and null gives
 * basalt.
 */
fun pingColorRes(ping: Int?): Int {
    if (ping == null)
        return R.color.basalt
    if (ping <= 30)
        return R.color.green
    if (ping <= 70)
        return R.color.yellow
    return R.color.red
}

/**
 * Suspends until the cached flow emits once; later emissions are not seen, so the result is a
 * single snapshot. On TV the header is inserted with FULLY_COMPLETE, so it appears only once
 * paging has fully reached the start of the list.
 */
suspend fun Flow<PagingData<GameItem>>.toViewPagingData(
    scope: CoroutineScope,
    resources: Resources,
    category: GameCategoryType,
    title: String,
): PagingData<BaseViewItem> = map { pagingData ->
    if (resources.getBoolean(R.bool.isTV)) pagingData.insertHeaderItem(
        TerminalSeparatorType.FULLY_COMPLETE,
        GameItem(
            gameId = -1,
            title = title,
            genre = "",
            imageUrl = "",
            maintenance = false
        )
    )
    else pagingData
}.cachedIn(scope).first().map {
    // gameId -1 marks the header item inserted on TV
    if (it.gameId == -1) {
        // The header carries the title argument, so the go-to-all row shows the title passed by
        // the caller.
        GoToAllViewItem(category, it.title)
    } else {
        Game(
            id = it.gameId,
            title = it.title,
            imageUrl = it.imageUrl,
            maintenance = it.maintenance,
        )
    }
}
