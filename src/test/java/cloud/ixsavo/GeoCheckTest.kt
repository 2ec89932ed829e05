package cloud.ixsavo

import android.app.Application
import backend.BackendStandIn
import backend.Json
import di.providers.CloudDatabaseProvider
import games.my.cloud.base.CloudGamesException
import games.my.cloud.data.Backend
import games.my.cloud.repositories.user.UserRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException

/** The location check that the splash gate asks, through the user repository against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeoCheckTest {
    @get:Rule val backend = Backend()

    /**
     * Opens a new database on each call and closes it in finally, so repeated checks in one test
     * never share an open database. runCatching keeps any failure inside the Result, so tests
     * inspect it rather than catch it.
     */
    private fun check(): Result<Boolean> = runBlocking {
        val database = CloudDatabaseProvider.provideCloudDatabase(RuntimeEnvironment.getApplication())
        try {
            runCatching {
                UserRepositoryImpl(database.usersDao(), backend.api, backend.signIn("player"), CloudPromoSource(backend.api))
                    .checkGeo()
            }
        } finally {
            database.close()
        }
    }

    @Test
    fun allowedAndBlockedLocations() {
        assertTrue(check().getOrThrow())

        // Blocking the caller's own country is what turns the second check false.
        backend.actions.blockedCountries += backend.actions.callerCountry
        assertFalse(check().getOrThrow())
    }

    @Test
    fun updateRequiredAndServerErrorsAreNotBlockedLocations() {
        // 410 is the app's "update required": it reaches handleErrors as an HttpException.
        backend.server.mount("checkGeo") { BackendStandIn.Response(410, Json.obj("error", "Bad location")) }
        assertEquals(410, (check().exceptionOrNull() as HttpException).code())

        backend.server.mount("checkGeo") { BackendStandIn.Response(500, Json.obj("error", "Internal")) }
        assertTrue(check().exceptionOrNull() is CloudGamesException)
    }
}
