package app.storage.prefs

/**
 * Whether a one-time onboarding screen has been shown.
 */
interface OnboardingStorage {
    fun markShown()
    fun isShown(): Boolean
}
