package app.storage.prefs

/**
 * Interface for managing authentication data storage.
 *
 * This interface defines methods for saving and retrieving authentication-related data
 * such as the refresh token, access token, and its expiry time. It also provides methods
 * to check for the presence of an access token and to clear authentication data.
 *
 */
interface AuthStorage {

    /**
     * Savers take nullable values; each implementation decides how null is handled.
     */
    fun saveRefreshToken(token: String?)

    fun saveAccessTokenExpiry(expiry: Long?)

    fun clearAuth()

    /**
     * Only the access token counts here.
     */
    fun hasAccessToken(): Boolean

    fun saveAccessToken(accessToken: String?)

    fun getAccessToken(): String?

}
