package games.my.cloud.data

import android.app.Application
import cloud.ixsavo.CloudEventsSource
import games.my.cloud.repositories.reward.CheckEventRepoImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import result.CloudResultSuccess

/** The rewarded-ad event check against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckEventRepositoryTest {
    @get:Rule val backend = Backend()

    @Test
    fun noEventUntilTheAdNetworkReportsOne() = runBlocking {
        val repository = CheckEventRepoImpl(CloudEventsSource(backend.api), backend.signIn("viewer"))
        assertNull((repository.checkEvent("device-1") as CloudResultSuccess).data)

        // The event is recorded with both the viewer's user id and the same device id that
        // checkEvent is asked about.
        backend.actions.rewardEvent(backend.actions.userId("viewer"), "device-1")
        assertEquals(listOf("device-1"), (repository.checkEvent("device-1") as CloudResultSuccess).data!!.events.map { it.eventId })
    }
}
