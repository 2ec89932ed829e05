/*
 * Adapter list item wrapping a single mutable genre string.
 */
package app.games.model

import adapter.AdapterItem

data class Tag (
    var genre: String,
) : AdapterItem
