package app.storage.prefs

import android.content.Context

/**
 * Implementation of [OnboardingStorage] using SharedPreferences to manage
 * the onboarding completion flag.
 *
 * This class allows tracking whether the user has completed the onboarding process
 * by marking it as shown and checking its status.
 *
 * @param context The context used to access SharedPreferences.
 */
class OnboardingFlagPrefs(context: Context) : OnboardingStorage {

    /**
     * Same file as OnboardingPrefs; KEY_SHOWN must differ from KEY_DEVICES_SHOWN.
     */
    private val prefs = context.getSharedPreferences("onboardingPrefs", Context.MODE_PRIVATE)

    override fun markShown() {
        prefs.edit().putBoolean("KEY_SHOWN", true).apply()
    }

    override fun isShown(): Boolean {
        // Returns false until markShown has been called.
        return prefs.getBoolean("KEY_SHOWN", false)
    }

}
