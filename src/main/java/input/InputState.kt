package input

/**
 * Gives the current input source (touch or keyboard).
 */
interface InputState {
    fun current(): InputSource
}
