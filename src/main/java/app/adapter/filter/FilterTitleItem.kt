package app.adapter.filter

import adapter.AdapterItem

/** The header of a group of filters. */
data class FilterTitleItem(val title: String) : AdapterItem
