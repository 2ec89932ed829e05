/*
 * Checks that a TV-code deep link from an unregistered user is kept both as shown state and as a
 * pending action. The action is handled again once the user has registered, and clear() then drops
 * both. The intent repository learns about registration through UserRepositoryImpl, so the user is
 * registered on the server and reloaded before the pending action is replayed.
 */
package games.my.cloud.data

import android.app.Application
import app.storage.prefs.IntentPrefs
import app.storage.prefs.PendingIntentAction
import di.providers.CloudDatabaseProvider
import games.my.cloud.base.exception.NoRegException
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.repositories.intents.IntentRepositoryImpl
import games.my.cloud.repositories.user.UserRepositoryImpl
import geo.GeoService
import intents.IntentState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A deep link kept until the user has registered, then carried out, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntentRepositoryTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(context) }

    @After
    fun close() = database.close()

    @Test
    fun tvCodeWaitsForRegistrationThenGoesAhead() = runBlocking {
        val auth = backend.signIn("newcomer")
        // The geo check always passes, so only registration decides the outcome.
        val users = UserRepositoryImpl(database.usersDao(), backend.api, auth, object : GeoService {
            override suspend fun checkGeo() = true
        })
        val intents = IntentRepositoryImpl(auth, users, IntentPrefs(context))

        // newcomer has not registered, so the attempt fails with NoRegException, yet the state and
        // the pending action are still recorded.
        assertThrows(NoRegException::class.java) { runBlocking { intents.intentAuthTV("123456") } }
        assertEquals(IntentState.AuthTv("123456"), intents.getState().value)
        assertEquals(PendingIntentAction.TVAuth("123456"), intents.pendingIntent)

        // Registers on the server. loadUser then refreshes the repository's view before the action
        // is replayed.
        backend.api.register(auth.getAccessTokenForLoggedIn())
        users.loadUser()
        intents.handleIntent(intents.pendingIntent!!)
        // Once handled, the same code moves to the QrCode state.
        assertEquals(IntentState.QrCode("123456"), intents.getState().value)

        // Clearing resets both the shown state and the pending action to null.
        intents.clear()
        assertNull(intents.getState().value)
        assertNull(intents.pendingIntent)
    }
}
