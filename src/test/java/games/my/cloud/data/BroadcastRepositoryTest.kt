package games.my.cloud.data

import android.app.Application
import broadcast.Broadcast
import games.my.cloud.remotedata.data_set.BroadcastRemoteDataSetImpl
import games.my.cloud.repositories.broadcast.BroadcastRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Broadcast banners from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BroadcastRepositoryTest {
    @get:Rule val backend = Backend()

    @Test
    fun showsTheServersBroadcastsLessTheHiddenOnes() = runBlocking {
        backend.actions.broadcast("Maintenance tonight")
        backend.actions.broadcast("New games this week")
        // The repository needs a signed-in user, taken from Backend.signIn.
        val repository = BroadcastRepositoryImpl(BroadcastRemoteDataSetImpl(backend.api), backend.signIn("viewer"))
        assertEquals(listOf(Broadcast("Maintenance tonight"), Broadcast("New games this week")), repository.getBroadcasts())
        repository.hideBroadcast("Maintenance tonight")
        assertEquals(listOf(Broadcast("New games this week")), repository.getBroadcasts())
    }
}
