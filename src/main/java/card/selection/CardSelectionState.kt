/*
 * Sealed UI states for card selection: Error carries the failure, ItemSelected carries the chosen
 * card id, and three states carry no data.
 */
package card.selection

import app.ui.UiState

public sealed class CardSelectionState : UiState {

    public data class Error(
        val throwable: Throwable,
    ) : CardSelectionState()

    public object Dismissed : CardSelectionState()

    public object Cleared : CardSelectionState()

    public object Reset : CardSelectionState()

    public data class ItemSelected(
        val cardId: String,
    ) : CardSelectionState()
}
