package onboarding

import app.storage.prefs.OnboardingStorage

/**
 * The onboarding flags, each source over the one flag its storage keeps: the component gives
 * OnboardingStateSource the completion flag and OnboardingLocalSource the device-warning flag.
 */
class OnboardingStateSource(private val storage: OnboardingStorage) : OnboardingRepository {
    override suspend fun isOnboardingCompleted() = storage.isShown()
    override suspend fun completeOnboarding() = storage.markShown()
    override fun hideDeviceWarning() = storage.markShown()
}

class OnboardingLocalSource(private val storage: OnboardingStorage) : OnboardingRepository {
    override suspend fun isOnboardingCompleted() = storage.isShown()
    override suspend fun completeOnboarding() = storage.markShown()
    override fun hideDeviceWarning() = storage.markShown()
}
