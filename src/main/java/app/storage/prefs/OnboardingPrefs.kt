package app.storage.prefs

import android.content.Context

/**
 * Implementation of [OnboardingStorage] using SharedPreferences to manage onboarding data.
 *
 * This class provides methods to save and retrieve onboarding-related data
 * such as whether devices have been shown during onboarding. It also allows
 * marking devices as shown and checking their status.
 *
 * @param context The context used to access SharedPreferences.
 */
class OnboardingPrefs(context: Context) : OnboardingStorage {

    /**
     * Shares the onboardingPrefs file with OnboardingFlagPrefs, so the keys must stay distinct to
     * keep the two flags independent.
     */
    private val prefs = context.getSharedPreferences("onboardingPrefs", Context.MODE_PRIVATE)

    override fun markShown() {
        prefs.edit().putBoolean("KEY_DEVICES_SHOWN", true).apply()
    }

    override fun isShown(): Boolean {
        // Returns false until markShown has been called.
        return prefs.getBoolean("KEY_DEVICES_SHOWN", false)
    }

}
