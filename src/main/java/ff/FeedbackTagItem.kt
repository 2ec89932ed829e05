package ff

import adapter.AdapterItem

/**
 * A row of the feedback reasons: a tag from the backend (or the "other" row, id 0) and whether the
 * user has picked it. The same id is the same row.
 */
data class FeedbackTagItem(val id: Int, val text: String, val checked: Boolean) : AdapterItem {
    override fun isSameAs(other: AdapterItem): Boolean = other is FeedbackTagItem && other.id == id
}
