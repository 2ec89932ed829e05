package newsletter.consent

import app.ui.UiState

/**
 * UI states for the newsletter consent prompt; Accept records whether newsletters were opted into.
 */
sealed class NewsletterConsentState : UiState {

    data class Accept(
        val withNewsLetters: Boolean,
    ) : NewsletterConsentState()

    object Declined : NewsletterConsentState()

    object Dismissed : NewsletterConsentState()

    data class Error(
        val throwable: Throwable,
    ) : NewsletterConsentState()

}
