/*
 * Wraps an Int as an input kind, with touch and keyboard as separate bits.
 */
package input

@JvmInline
value class InputSource(val value: Int) {

    override fun toString(): String {
        // Only exact values match, so a combined value 3 prints Error.
        return when (value) {
            TOUCH -> "Touch"
            KEYBOARD -> "Keyboard"
            else -> "Error"
        }
    }

    companion object {
        private const val TOUCH = 0b00000001
        private const val KEYBOARD = 0b00000010
    }
}
