package app.ui.listeners

import adapter.AdapterItem
import games.my.cloud.base.commonmodels.GameCategoryType
import app.paging.z_2

/**
 * initPosition is mutable yet still part of equals and hashCode.
 */
data class GamesPagedTitled(
  val category: GameCategoryType,
  val title: String,
  val pagedData: z_2<BaseViewItem>,
  var initPosition: Int = 0
) : AdapterItem
