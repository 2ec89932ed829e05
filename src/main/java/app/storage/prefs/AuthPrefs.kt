package app.storage.prefs

import android.content.Context
import androidx.core.content.edit

/**
 * Implementation of [AuthStorage] using SharedPreferences to manage authentication data.
 *
 * This class provides methods to save and retrieve authentication-related data
 * such as the refresh token, access token, and its expiry time. It also allows
 * clearing authentication data and checking for the presence of an access token.
 *
 * The data is stored in a private SharedPreferences file specific to the application.
 *
 * @param context The context used to access SharedPreferences.
 */
class AuthPrefs(context: Context) : AuthStorage {

    /**
     * The file and key names must stay unchanged, or saved tokens are no longer found.
     */
    private val prefs = context.getSharedPreferences("authPrefs", Context.MODE_PRIVATE)

    override fun saveRefreshToken(token: String?) {
        prefs.edit { putString("KEY_REFRESH_TOKEN", token) }
    }

    override fun saveAccessTokenExpiry(expiry: Long?) {
        prefs.edit {
            // An unknown (null) expiry drops the stored one.
            if (expiry == null) remove("KEY_ACCESS_TOKEN_EXPIRED") else putLong("KEY_ACCESS_TOKEN_EXPIRED", expiry)
        }
    }

    override fun clearAuth() {
        // Wipes the whole authPrefs file, not just the three token keys.
        prefs.edit().clear().apply()
    }

    override fun hasAccessToken(): Boolean {
        // An empty string counts as no token, the same as a missing key.
        return !prefs.getString("KEY_ACCESS_TOKEN", null).isNullOrEmpty()
    }

    override fun saveAccessToken(accessToken: String?) {
        prefs.edit { putString("KEY_ACCESS_TOKEN", accessToken) }
    }

    override fun getAccessToken(): String? = prefs.getString("KEY_ACCESS_TOKEN", null)

}
