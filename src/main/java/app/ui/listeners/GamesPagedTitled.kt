/*
 * One titled, category-tagged row of paged games; initPosition, which defaults to 0, is its only
 * mutable field.
 */
package app.ui.listeners

import adapter.AdapterItem
import games.my.cloud.base.commonmodels.GameCategoryType
import androidx.paging.PagingData

data class GamesPagedTitled(
  val category: GameCategoryType,
  val title: String,
  val pagedData: PagingData<BaseViewItem>,
  var initPosition: Int = 0
) : AdapterItem
