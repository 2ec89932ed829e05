/*
 * Places the reward success fragment in a Hilt test activity that shares a RewardSharedViewModel,
 * then clicks play. The player holds the ultra plan, so play is expected to reach the queue screen
 * for game 30. Navigation goes to a recorder. The loader must appear during the wait and be hidden
 * once navigation has happened.
 */
package games.my.cloud.feature_game_open

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import app.ui.RecordingNavigation
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_game_open.reward.RewardSharedViewModel
import games.my.cloud.feature_game_open.reward.RewardSuccessFragment
import games.my.cloud.localdata.db.CloudDatabase
import java.time.Duration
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

/** The reward success screen's play, after the ad granted the plan's access. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class RewardSuccessTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(context) }
    private val navigation = RecordingNavigation()

    @After
    fun close() = database.close()

    @Test
    fun playShowsTheLoaderThenOpensTheQueueForTheGame() {
        val player = Player(backend, context, database, "ultra")
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        // The factory is registered on the activity, so anything asking the activity's store for
        // this class gets this same instance.
        val viewModel = ViewModelProvider(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                RewardSharedViewModel(object : reward.CheckEventRepo {
                    // Throws on use, so the play path under test must never check an event.
                    override suspend fun checkEvent(eventId: String) = throw UnsupportedOperationException()
                }, player.users)
                    .also { it.navigation = navigation } as T
        }).get(RewardSharedViewModel::class.java)
        // Set before the fragment is added, so play already knows which game to queue.
        viewModel.setGameId(30)
        activity.inject = { (it as RewardSuccessFragment).navigation = navigation }
        val screen = RewardSuccessFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        screen.binding!!.actionPlay.performClick()
        awaitMain { screen.binding!!.loader.visibility == View.VISIBLE }
        awaitMain(30_000) {
            // Each poll moves the paused main looper on by one second, so delayed main-thread work
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            navigation.destinations.isNotEmpty()
        }
        // The loader is hidden again once navigation has been recorded.
        assertEquals(View.GONE, screen.binding!!.loader.visibility)
        val (destination, args) = navigation.destinations.single()
        assertEquals(R.id.action_rewardSuccessFragment_to_gameQueueFragment, destination)
        // The queue screen receives the game id from the shared view model.
        assertEquals(30, args!!.getInt("gameId"))
    }
}
