/*
 * Builds LibraryCategoryViewModel from a real games repository over the Backend rule's API and a
 * fresh database, plus a tariff fake that refreshes nothing and returns no plans. It then shows
 * LibraryCategoryFragment for the racing genre. The test reads the title straight from the binding
 * and waits for the grid's first card. It clicks that card's container and expects one navigation
 * to the game card carrying the same game's id.
 */
package games.my.cloud.feature_library

import androidx.core.os.bundleOf
import app.storage.prefs.QueuePrefs
import app.ui.RecordingNavigation
import app.ui.showScreen
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.base.commonmodels.GameCategoryType
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_library.category.LibraryCategoryFragment
import games.my.cloud.feature_library.category.LibraryCategoryViewModel
import games.my.cloud.repositories.games.GamesRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tariff.TariffPlan

/** A category's grid from its own layout: the stand-in's racing games, and a tap opening one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = app.ui.HiltTestApplication::class)
class LibraryCategoryFragmentTest {
    @get:Rule val backend = Backend()

    @Test
    fun gridShowsTheCategorysGamesAndATapOpensTheGameCard() {
        val context = RuntimeEnvironment.getApplication()
        val database = CloudDatabaseProvider.provideCloudDatabase(context)
        val model = LibraryCategoryViewModel(
            GamesRepositoryImpl(backend.api, database.gamesDao(), backend.signIn("player"), QueuePrefs(context)),
            object : tariff.FakeTariffRepository() {
                override suspend fun refreshPlans() = Unit
                override suspend fun getTariffs() = emptyList<TariffPlan>()
            },
            context.resources
        )
        val navigation = RecordingNavigation()
        val screen = showScreen(LibraryCategoryFragment().apply { arguments = bundleOf("categoryType" to GameCategoryType.Genre("racing")) },
            model, navigation = navigation)
        val binding = screen.binding!!

        assertEquals("Racing", binding.title.text.toString())
        // The grid fills from a paged load, so the test polls until at least one card is laid out.
        awaitMain { binding.gamesList.childCount > 0 }
        val first = binding.gamesList.getChildAt(0)
        // The first racing card must be titled Game V29, and the click below must carry the same
        // id, 29, as gameId.
        assertEquals("Game V29", first.findViewById<android.widget.TextView>(R.id.title)!!.text.toString())
        // The click goes to the card's container view, not to the card's root view.
        first.findViewById<android.view.View>(R.id.container)!!.performClick()
        awaitMain { navigation.destinations.isNotEmpty() }
        assertEquals(R.id.action_libraryCategoryFragment_to_gameCardFragment, navigation.destinations.single().first)
        assertEquals(29, navigation.destinations.single().second!!.getInt("gameId"))
        database.close()
    }
}
