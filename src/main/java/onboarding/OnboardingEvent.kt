package onboarding

import app.ui.UiState

/** What the onboarding pager is told: turn the page, open the library, or a failure. */
sealed class OnboardingEvent : UiState {
    object NextPage : OnboardingEvent()
    object OpenLibrary : OnboardingEvent()
    data class ShowError(val error: Throwable) : OnboardingEvent()
}
