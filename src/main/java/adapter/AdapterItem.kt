package adapter

/**
 * An item of a list that a DelegationAdapter shows. isSameAs tells whether two items stand for the
 * same row, isContentSame whether that row would look the same; both default to equality.
 */
interface AdapterItem {
    fun isSameAs(other: AdapterItem): Boolean = this == other

    fun isContentSame(other: AdapterItem): Boolean = this == other
}
