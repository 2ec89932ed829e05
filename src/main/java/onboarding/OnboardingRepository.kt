package onboarding

/** Whether onboarding was completed and the device warning hidden, kept on the device. */
interface OnboardingRepository {
    suspend fun isOnboardingCompleted(): Boolean
    suspend fun completeOnboarding()
    fun hideDeviceWarning()
}
