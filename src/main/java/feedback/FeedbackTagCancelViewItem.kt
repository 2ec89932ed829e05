/*
 * A list row holding an id and a text, with value equality over both fields; its adapter identity
 * and content checks defer to the AdapterItem defaults rather than to these fields.
 */
package feedback

import adapter.AdapterItem

class FeedbackTagCancelViewItem(
        val id: Int,
        val text: String,
) : AdapterItem {

    override fun isSameAs(other: AdapterItem): Boolean {
        return super.isSameAs(other)
    }

    override fun isContentSame(other: AdapterItem): Boolean {
        return super.isContentSame(other)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedbackTagCancelViewItem) return false

        if (id != other.id) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        // Uses the same two fields as equals with multiplier 31, so equal items always hash alike.
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        return "FeedbackTagCancelViewItem(id=$id, text=$text)"
    }

}
