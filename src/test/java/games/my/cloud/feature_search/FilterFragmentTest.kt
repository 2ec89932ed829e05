/*
 * Shows FilterFragment through showScreen with a FilterViewModel wired to a signed-in Backend
 * rule, a GamesRepositoryImpl over a Robolectric Room database, and a tariff repository with no
 * plans. The tests type into the search field, advance the main looper past the search delay, and
 * read titles or checked rows straight from the RecyclerView children. The clear test picks the
 * racing filter and types a query so the clear action enables. It then expects clearing to empty
 * the field and leave only the default sort checked.
 */
package games.my.cloud.feature_search

import android.os.Looper
import android.widget.CheckedTextView
import android.widget.TextView
import app.storage.prefs.QueuePrefs
import app.ui.showScreen
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.repositories.games.GamesRepositoryImpl
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tariff.TariffPlan

/** The search screen from its own layout and Hilt base, against the stand-in's catalogue. */
@RunWith(RobolectricTestRunner::class)
@Config(application = app.ui.HiltTestApplication::class)
class FilterFragmentTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each test instance opens its own database, and close() shuts it after the test.
     */
    private val database = CloudDatabaseProvider.provideCloudDatabase(context)

    @After
    fun close() = database.close()

    private fun launch(): FilterFragment {
        val auth = backend.signIn("player")
        val model = FilterViewModel(auth, GamesRepositoryImpl(backend.api, database.gamesDao(), auth, QueuePrefs(context)),
            object : tariff.FakeTariffRepository() {
                override suspend fun refreshPlans() = Unit
                override suspend fun getTariffs() = emptyList<TariffPlan>()
            }, context.resources)
        return showScreen(FilterFragment(), model)
    }

    /**
     * Only attached child views are read, so the list must be laid out, and only rows that are on
     * screen count.
     */
    private fun FilterFragment.titles() = (0 until binding!!.gamesList.childCount)
        .map { binding!!.gamesList.getChildAt(it).findViewById<TextView>(R.id.title)!!.text.toString() }

    /**
     * idleFor advances the looper's clock instead of sleeping, so the 600 ms wait costs no real
     * time and still passes the half-second delay.
     */
    private fun typeAndSettle(screen: FilterFragment, text: String) {
        screen.binding!!.search.setText(text)
        // Typing settles for half a second before the search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    @Test
    fun typedQueryListsTheMatchingGames() {
        val screen = launch()
        typeAndSettle(screen, "game i")
        // "game i" is expected to match exactly these two games, in this order.
        awaitMain { screen.titles() == listOf("Game I16", "Game I42") }
        assertTrue(screen.binding!!.gamesList.isShown)
    }

    @Test
    fun clearDropsTheChosenFilterAndTheQuery() {
        val screen = launch()
        val binding = screen.binding!!
        awaitMain { binding.filterList.childCount > 0 }
        // The racing chip is found by its string resource text rather than by position in the
        // filter list.
        val racing = (0 until binding.filterList.childCount).map { binding.filterList.getChildAt(it) }
            .filterIsInstance<CheckedTextView>().first { it.text == context.getString(R.string.filter_item_racing) }
        racing.performClick()
        typeAndSettle(screen, "game")
        awaitMain { binding.actionFilterClear!!.isEnabled }

        binding.actionFilterClear!!.performClick()
        // The cleared query goes through the same delayed search, so the clock is advanced past
        // the delay again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        awaitMain { !binding.actionFilterClear!!.isEnabled }
        assertEquals("", binding.search.text.toString())
        fun checked() = (0 until binding.filterList.childCount).map { binding.filterList.getChildAt(it) }
            .filterIsInstance<CheckedTextView>().filter { it.isChecked }.map { it.text.toString() }
        // The rows rebind once the list's diff, computed off the main thread, arrives.
        awaitMain { checked() == listOf(context.getString(R.string.filter_item_sort_default)) }
    }
}
