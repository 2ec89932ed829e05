package bradero

import app.ui.UiState

/** What the over-limit dialogs' view models tell their screens (phone and TV). */
sealed class BraderoEvent : UiState {
    data class Error(val error: Throwable) : BraderoEvent()
    /** The over-limit product to buy; the buy-on-web screen takes it as its plan id. */
    data class Purchase(val planId: String) : BraderoEvent()
    object LibraryNavigation : BraderoEvent()
}
