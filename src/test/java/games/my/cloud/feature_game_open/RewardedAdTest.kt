/*
 * Drives the rewarded-ad screens in a Robolectric Hilt host against the Backend rule's server.
 * Each test builds a Player, opens a reward fragment through show(), then advances the main looper
 * until RecordingNavigation records a destination or the shared view model's state settles. show()
 * builds the activity-scoped RewardSharedViewModel over ServerEvents, which reads the player's
 * reward events through the backend API, and by default registers the rewarded-video listener on
 * that model. close() clears the listener and closes the database after every test, so a listener
 * holding one test's view model cannot reach the next.
 */
package games.my.cloud.feature_game_open

import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import app.ui.RecordingNavigation
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ironsource.mediationsdk.IronSource
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_game_open.reward.RewardAskFragment
import games.my.cloud.feature_game_open.reward.RewardLoadFragment
import games.my.cloud.feature_game_open.reward.RewardSharedViewModel
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.remotedata.dto.CheckEventResponse
import games.my.cloud.remotedata.dto.Event
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import result.CloudResult
import ru.pelraro.mrgservice.MRGSDevice
import result.CloudResultSuccess
import reward.CheckEventRepo
import talsaria.RewardState

/** The rewarded-ad flow: the server's event check, the ad through the ad SDK's stand-in, and the access check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class RewardedAdTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(context) }
    private val navigation = RecordingNavigation()

    /** The reward events the stand-in holds for a device, asked as the app's repository asks them. */
    private class ServerEvents(private val backend: Backend, private val player: Player) : CheckEventRepo {
        // The blocking execute() runs on the IO dispatcher, and the body is parsed by Moshi as a
        // JSON list of Event. An empty list becomes a success holding null, and a non-empty one is
        // wrapped in CheckEventResponse. A missing body or unparsable JSON throws through the !!
        // operators instead of returning a failure result.
        override suspend fun checkEvent(eventId: String): CloudResult<CheckEventResponse?> = withContext(Dispatchers.IO) {
            val body = backend.api.checkEvent(player.auth.getAccessTokenForLoggedIn(), eventId).execute().body()!!.string()
            val events = Moshi.Builder().build()
                .adapter<List<Event>>(Types.newParameterizedType(List::class.java, Event::class.java)).fromJson(body)!!
            CloudResultSuccess(if (events.isEmpty()) null else CheckEventResponse(events))
        }
    }

    @After
    fun close() {
        // Cleared before the database closes, so the SDK holds no listener bound to this test's
        // view model.
        IronSource.setRewardedVideoListener(null)
        database.close()
    }

    /** Shows [screen] in the host, with the activity's shared reward view model made as the component makes it. */
    private fun show(screen: Fragment, player: Player, listenForAds: Boolean = true): RewardSharedViewModel {
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get().also { it.navigation = navigation }
        // The provider calls this factory only when the activity's store has no
        // RewardSharedViewModel yet. It hands the model the test's navigation recorder, so the
        // model's navigate calls land in the same list the fragments use.
        val viewModel = ViewModelProvider(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                RewardSharedViewModel(ServerEvents(backend, player), player.users).also { it.navigation = navigation } as T
        }).get(RewardSharedViewModel::class.java)
        // The root activity registers the ad listener on the shared view model.
        if (listenForAds) IronSource.setRewardedVideoListener(RewardSharedViewModel.VideoAdListener(viewModel))
        activity.show(screen)
        return viewModel
    }

    /**
     * Each poll idles the main looper for one simulated second so that delayed posts can fire, and
     * 30_000 is passed as awaitMain's limit. The wait ends as soon as any destination is recorded.
     */
    private fun awaitNavigation() = awaitMain(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        navigation.destinations.isNotEmpty()
    }

    @Test
    fun deviceWithAnEventOnTheServerGetsNoAccess() {
        val player = Player(backend, context, database)
        // The ad network recorded a reward event for this device's id.
        var device = ""
        // The id is read through the callback into device, and the next line uses it at once, so
        // the test expects the callback to have run by then.
        MRGSDevice.instance().getOpenUDID { device = it }
        backend.actions.rewardEvent(backend.actions.userId("player"), device)
        show(RewardLoadFragment(), player)
        awaitNavigation()
        assertEquals(listOf(R.id.action_rewardLoadFragment_to_rewardNoAccessFragment), navigation.destinations.map { it.first })
    }

    @Test
    fun noVideoAvailableInTimeOpensTheFailScreenWithNoAds() {
        // With listenForAds = false the SDK has no listener for this view model, so nothing
        // reports a video, and the test expects the fail route with the noAds error.
        show(RewardLoadFragment(), Player(backend, context, database), listenForAds = false)
        awaitNavigation()
        val (destination, args) = navigation.destinations.single()
        assertEquals(R.id.action_rewardLoadFragment_to_rewardFailFragment, destination)
        assertEquals("noAds", args!!.getString("error"))
    }

    @Test
    fun playingAfterTheAdWithoutAnActivePlanStaysOnTheOffer() {
        val free = RewardAskFragment().apply { arguments = bundleOf("gameId" to 30) }
        val viewModel = show(free, Player(backend, context, database))
        // For a player created without a plan, the test expects the state to end in
        // RewardState.NotGranted and no navigation to be recorded.
        viewModel.playGame()
        awaitMain(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            viewModel.liveData.value == RewardState.NotGranted
        }
        assertEquals(emptyList<Int>(), navigation.destinations.map { it.first })
    }

    @Test
    fun playingAfterTheAdWithAnActivePlanOpensTheQueue() {
        val paid = RewardAskFragment().apply { arguments = bundleOf("gameId" to 30) }
        // The extra "ultra" argument to Player is the only difference from the previous test, and
        // here playGame must navigate to the queue with the fragment's gameId 30.
        show(paid, Player(backend, context, database, "ultra")).playGame()
        awaitNavigation()
        val (destination, args) = navigation.destinations.single()
        assertEquals(R.id.action_rewardAskFragment_to_gameQueueFragment, destination)
        assertEquals(30, args!!.getInt("gameId"))
    }
}
