package games.my.cloud.data

import android.os.Looper
import api.CloudApi
import app.auth.di.AuthCode
import app.auth.di.AuthRepository
import backend.BackendStandIn
import backend.CloudApiActions
import di.providers.CloudApiProvider
import app.net.HttpClientProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Starts the backend stand-in on loopback, points the app's setting cloud.api.url at it and builds
 * the app's CloudApi, on the app's HTTP client, against it.
 */
class Backend : ExternalResource() {
    lateinit var server: BackendStandIn
    val actions = CloudApiActions()
    lateinit var api: CloudApi

    override fun before() {
        server = BackendStandIn.start(0)
        actions.mountOn(server)
        System.setProperty("cloud.api.url", server.baseUrl())
        api = CloudApiProvider.provideCloudApi(HttpClientProvider.buildClient("40", "1.35.40", "15"))
    }

    override fun after() {
        System.clearProperty("cloud.api.url")
        server.stop()
    }

    /** A user signed in on the stand-in, as the SDK's sign-in leaves them. */
    fun signIn(login: String): AuthRepository {
        val token = actions.issueToken(login)
        val userId = actions.userId(login).toString()
        return object : AuthRepository {
            override suspend fun checkQRCodeIsVerifiedForTV(pullToken: String) = false
            override suspend fun getAuthCodeForTV(): AuthCode = throw UnsupportedOperationException()
            override suspend fun logout() = Unit
            override suspend fun getAccessTokenForLoggedIn() = token
            override suspend fun isLoggedIn() = true
            override suspend fun checkTVCode(code: String) = Unit
            override suspend fun getUserId() = userId
        }
    }
}

/** Runs the main looper until the condition holds (work on other threads included), or fails. */
fun awaitMain(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
