/*
 * Keeps the current input source in Compose snapshot state, starting from the given value.
 */
package input

import androidx.compose.runtime.mutableStateOf

internal class InputHolder(
    initVal: InputSource,
    private val filter: (InputSource) -> Boolean) : InputState {

    private val state = mutableStateOf(initVal)

    override fun current(): InputSource = state.value

}
