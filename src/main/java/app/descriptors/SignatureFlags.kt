/*
 * Groups nullability, flexibility and enhancement flags for a type signature, with optional nested
 * flags for its bounds.
 */
package app.descriptors

/**
 * Unless given, upperBound and fallback take the lowerBound value, so passing only lowerBound sets
 * all three nested flags.
 */
class SignatureFlags(
    val isNullable: Boolean = true,
    val isDefinitelyNotNull: Boolean = true,
    val isMarkedNullable: Boolean = false,
    val isFlexible: Boolean = false,
    val isRaw: Boolean = false,
    val lowerBound: SignatureFlags? = null,

    val isEnhanced: Boolean = true,
    val upperBound: SignatureFlags? = lowerBound,
    val fallback: SignatureFlags? = lowerBound,
    val isStable: Boolean = false
) {
    companion object {
        // Not nullable, not definitely-not-null, with all-default flags as its bounds.
        @JvmField
        val DEFAULT = SignatureFlags(isNullable = false, isDefinitelyNotNull = false, lowerBound = SignatureFlags())
    }
}
