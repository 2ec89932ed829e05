/*
 * Signs a user in on a TV by QR code and supplies access tokens for backend calls.
 * getAuthCodeForTV starts the flow and returns a QR code plus a pull token.
 * checkQRCodeIsVerifiedForTV polls with that token and, once the code is verified, exchanges the
 * one-time code for tokens saved in AuthStorage. Later calls treat the user as signed in if either
 * the SDK or that storage holds a session. The first such positive check also reports the device's
 * advertising id to the backend.
 */
package games.my.cloud.repositories.auth

import app.auth.di.AuthCode
import app.auth.di.AuthRepository
import app.storage.prefs.AuthStorage
import games.my.cloud.base.CloudGamesException
import logging.Logger2
import api.CloudApi
import games.my.cloud.remotedata.dto.AccessTokenRequest
import games.my.cloud.remotedata.dto.AuthTVApiRequest
import games.my.cloud.remotedata.dto.AuthTVInitRequest
import games.my.cloud.remotedata.dto.AuthTVVerifyRequest
import games.my.cloud.remotedata.dto.SetDeviceIdRequest
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import ru.pelraro.mrgservice.MRGSDevice
import ru.pelraro.mrgservice.mygames.MRGSMyGames

class AuthRepositoryImpl(private val cloudApi: CloudApi, private val authPreferences: AuthStorage) :
    AuthRepository {

    /**
     * Set once the device-id report has been launched, so each instance sends it at most once.
     */
    private var deviceIdSent = false

    companion object {
        private val mutex = Semaphore(1)
    }

    override suspend fun checkQRCodeIsVerifiedForTV(pullToken: String) : Boolean {
        runCatching {
            val response = cloudApi.authTVVerify(AuthTVVerifyRequest(pullToken))
            // Any status other than "ok", or an "ok" without a code, means the code is not
            // verified yet and yields false.
            return if (response.status == "ok") {
                if (response.oauth2Code.isNullOrEmpty()) {
                    return false
                }
                val authCode = response.oauth2Code ?: ""
                withContext(Dispatchers.IO) {
                    val tokenResponse = cloudApi.getAccessToken(AccessTokenRequest(authCode))
                    if (tokenResponse.accessToken.isNullOrEmpty()) throw CloudGamesException()
                    authPreferences.saveAccessToken(tokenResponse.accessToken)
                    authPreferences.saveRefreshToken(tokenResponse.refreshToken)
                    // expiresIn is taken as seconds: 3600 becomes 3,600,000 ms added to now. A
                    // missing value stores the current time as the expiry.
                    val expires = (tokenResponse.expiresIn ?: 0L) * 1000L
                    authPreferences.saveAccessTokenExpiry(System.currentTimeMillis() + expires)
                }
                true
            } else {
                false
            }
        }.onFailure {
            // Only HTTP errors other than 400 reach the caller. A 400, a missing access token or
            // any other failure ends in false.
            if (it is HttpException && it.code() != 400)
                throw CloudGamesException("Failed to get auth info")
        }.onSuccess { result ->
            return result
        }
        return false
    }

    override suspend fun getAuthCodeForTV() : AuthCode {
        // Falls back to "TV" when no advertising id is available.
        val deviceId = MRGSDevice.instance().advertisingId ?: "TV"
        val response = cloudApi.authTVInit(AuthTVInitRequest(deviceId))
        if (response.qrCode.isNullOrEmpty() || response.pullToken.isNullOrEmpty())
            throw CloudGamesException("Auth Error")
        return AuthCode(response.qrCode ?: "", response.pullToken ?: "")
    }

    override suspend fun logout() {
        MRGSMyGames.getInstance()?.logout()
        authPreferences.clearAuth()
    }

    override suspend fun getAccessTokenForLoggedIn(): String {
        return withContext(Dispatchers.IO) {
            if (!isLoggedIn()) throw CloudGamesException("Restricted for non-authorized users")
            // A TV signed in by code holds the backend's token itself; the SDK then holds none.
            if (!MRGSMyGames.getInstance()!!.isLoggedIn) return@withContext authPreferences.getAccessToken()!!
            // Suspends until the SDK's callback resumes with its token or fails with its error
            // text.
            suspendCoroutine { continuation ->
                MRGSMyGames.getInstance()?.getAuthInfo(TokenCallback(continuation))
            }
        }
    }

    override suspend fun isLoggedIn(): Boolean {
        val result = MRGSMyGames.getInstance()!!.isLoggedIn || authPreferences.hasAccessToken()
        // Checked again inside the lock so that concurrent first calls launch only one report. The
        // flag is set only when an advertising id exists, so a missing id is retried on later
        // calls, while a failed send is only logged.
        if (result && !deviceIdSent) {
            synchronized(this@AuthRepositoryImpl) {
                if (!deviceIdSent) {
                    val deviceId = MRGSDevice.instance().advertisingId
                    if (deviceId != null) {
                        deviceIdSent = true
                        GlobalScope.launch {
                            try {
                                val token = getAccessTokenForLoggedIn()
                                cloudApi.setDeviceId(token, SetDeviceIdRequest(deviceId))
                            } catch (e: Throwable) {
                                Logger2.error(e)
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    /** The backend's id of the signed-in user, from their profile. */
    override suspend fun getUserId(): String =
        cloudApi.getUserProfile(getAccessTokenForLoggedIn()).session?.userId?.toString()
            ?: throw CloudGamesException("No user id")

    override suspend fun checkTVCode(code: String) {
        if (!isLoggedIn()) throw CloudGamesException("Restricted for non-authorized users")
        val access = getAccessTokenForLoggedIn()
        // A failed check request is raised to the caller.
        cloudApi.checkTV(access, AuthTVApiRequest(code))
    }

}
