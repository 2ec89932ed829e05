package items

import adapter.AdapterItem

/** The onboarding pages, in pager order: about, games, play everywhere, and plain image pages. */
object AboutItem : AdapterItem

object GamesItem : AdapterItem

data class EverywhereItem(val title: Int, val imageUrl: Int, val description: Int) : AdapterItem

data class SimpleItem(val title: Int, val imageUrl: Int) : AdapterItem
