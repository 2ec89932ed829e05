package app.auth.di

/**
 * The user's sign-in state and the backend access token.
 */
interface AuthRepository {
    suspend fun checkQRCodeIsVerifiedForTV(pullToken: String): Boolean
    suspend fun getAuthCodeForTV(): AuthCode
    suspend fun logout()
    suspend fun getAccessTokenForLoggedIn(): String
    suspend fun isLoggedIn(): Boolean
    suspend fun checkTVCode(code: String)
    suspend fun getUserId(): String
}
