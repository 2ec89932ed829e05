package app.adapter.filter

import adapter.AdapterItem
import games.my.cloud.feature_search.adapters.FilterCheckType

/** A filter the user can tick; key is what the search sends, name what the row shows. */
data class FilterCheckItem(
    val key: String,
    val type: FilterCheckType,
    val name: String,
    var selected: Boolean
) : AdapterItem
