/*
 * Builds a test player. It signs in as "player", registers on the backend, and loads the user.
 * When a slug is given, it also buys "games.my.cloud.<slug>" and completes the order through the
 * backend's pay endpoint before loading the user. Everything runs blocking in init, so a
 * constructed Player is ready to use.
 */
package games.my.cloud.feature_game_open

import android.content.Context
import app.auth.di.AuthRepository
import games.my.cloud.data.Backend
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.repositories.tariff.TariffRepositoryImpl
import games.my.cloud.repositories.user.UserRepositoryImpl
import geo.GeoService
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue

/** A registered player signed in on the stand-in, with the plan [slug] bought and paid when one is given. */
class Player(backend: Backend, context: Context, database: CloudDatabase, slug: String? = null) {
    /**
     * Every Player uses the same login, so two Players on one backend share one account.
     */
    val auth: AuthRepository = backend.signIn("player")
    /**
     * Geo always passes, so registration and loading are never refused on location.
     */
    val users: UserRepositoryImpl = UserRepositoryImpl(database.usersDao(), backend.api, auth, object : GeoService { override suspend fun checkGeo() = true })
    val tariffs = TariffRepositoryImpl(auth, backend.api, database.tariffPlansDao(), context)

    init {
        runBlocking {
            backend.api.register(auth.getAccessTokenForLoggedIn())
            if (slug != null) {
                tariffs.refreshPlans()
                // The order id is taken as the last path segment of the returned payment link.
                val link = tariffs.buyTariffPlanDirectly(false, "games.my.cloud.$slug")
                // The payment page's own call on the stand-in.
                val request = Request.Builder()
                    .url(backend.server.baseUrl().trimEnd('/') + "/pay?orderId=" + link.substringAfterLast('/'))
                    .header("Authorization", auth.getAccessTokenForLoggedIn())
                    .post(ByteArray(0).toRequestBody()).build()
                // Construction fails through assertTrue if the pay call is unsuccessful. use
                // closes the response either way.
                OkHttpClient().newCall(request).execute().use { assertTrue(it.isSuccessful) }
            }
            // Runs last, after any purchase.
            users.loadUser()
        }
    }
}
