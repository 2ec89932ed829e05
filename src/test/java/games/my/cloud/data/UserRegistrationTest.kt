/*
 * Checks that loading an unknown user fails with NoRegException and that registerUser makes the
 * user registered. It also checks that a second acceptance sends no second registration to the
 * server. Firebase and the tracker singleton are set up before registration runs, and the tracker
 * is reset after each test.
 */
package games.my.cloud.data

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import di.providers.CloudDatabaseProvider
import games.my.cloud.base.exception.NoRegException
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.repositories.user.UserRepositoryImpl
import geo.GeoService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.mrgservice.MRGSMyTracker

/** The user repository's registration rules against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserRegistrationTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(context) }

    @After
    fun close() {
        // Resets the shared tracker instance so later tests don't see this one.
        MRGSMyTracker.instance = null
        database.close()
    }

    @Test
    fun anUnknownUserIsNoRegUntilAcceptingTheTermsRegistersThemOnce() = runBlocking {
        // FirebaseApp refuses a second default app, so it is set up only when none exists yet.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("project").build())
        MRGSMyTracker.instance = MRGSMyTracker(false) // the SDK's start-up, with the tracker off
        val users = UserRepositoryImpl(database.usersDao(), backend.api, backend.signIn("newcomer"), object : GeoService {
            override suspend fun checkGeo() = true
        })

        // newcomer has no profile on the server yet.
        assertThrows(NoRegException::class.java) { runBlocking { users.loadUser() } }
        assertFalse(users.isUserRegistered())
        // Registers without newsletters.
        users.registerUser(false)
        assertTrue(users.isUserRegistered())
        // Accepting again finds the stored profile: no second registration.
        users.registerUser(false)
        // Only one register request reached the server.
        assertEquals(1, backend.server.served("register"))
    }
}
