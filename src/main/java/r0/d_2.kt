package r0

/**
 * Holds the a_2 action type.
 */
class d_2 {
    /** An action run by a(). */
    fun interface a_2 {
        fun a()
    }
}
