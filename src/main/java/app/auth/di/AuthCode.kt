package app.auth.di

/**
 * A TV sign-in code to show (as text and QR) and the token to poll with.
 */
data class AuthCode(val code: String, val token: String)
