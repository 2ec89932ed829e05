/*
 * Exercises SettingsMainViewModel, ProfileViewModel and LogoutViewModel. Their repositories are
 * backed by the Backend rule and a Robolectric Room database, with fakes where a test needs fixed
 * data. signedIn registers a user on the backend and loads it into the users table, and the
 * profile and logout checks then read that table back. The database is opened lazily and closed
 * after each test. Intents keeps the pending intent in memory, so a test can see whether logout
 * cleared it.
 */
package games.my.games.feature_settings

import adapter.click.ProfileSettingCopyItem
import adapter.click.ProfileSettingItem
import adapter.click.SettingsMainItem
import android.app.Application
import app.storage.prefs.PendingIntentAction
import di.providers.CloudDatabaseProvider
import domain.UserResponse
import events.StorageUtils
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.repositories.tariff.TariffRepositoryImpl
import games.my.cloud.repositories.user.UserRepositoryImpl
import games.my.games.feature_settings.logout.LogoutViewModel
import games.my.games.feature_settings.main.SettingsMainViewModel
import games.my.games.feature_settings.profile.ProfileViewModel
import geo.GeoService
import intents.IntentRepository
import kotlinx.coroutines.runBlocking
import li.LogoutEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import qi.ProfileEvent
import tariff.FakeTariffRepository
import tariff.TariffPlan

/** The settings list, the profile and logging out, through their view models against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsAccountTest {
    @get:Rule val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so a test that never touches the database does not open it before close() runs.
     */
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(app) }

    @After
    fun close() = database.close()

    /**
     * handleIntent stores the action and clear drops it. This lets the assertions read back what
     * the view model did to the waiting intent.
     */
    private class Intents(pendingIntent: PendingIntentAction?) : intents.FakeIntentRepository(pendingIntent) {
        override suspend fun handleIntent(action: PendingIntentAction) { pendingIntent = action }
        override fun clear() { pendingIntent = null }
    }

    /** A user signed in and loaded, as the start screen leaves them; logging out may fail. */
    private fun signedIn(login: String, logoutFails: Boolean = false): UserRepositoryImpl = runBlocking {
        // The Backend sign-in is wrapped by delegation, so every call except logout goes to it.
        // Logout either returns Unit or throws an IOException.
        val stand = backend.signIn(login)
        val auth = object : app.auth.di.AuthRepository by stand {
            override suspend fun logout() = if (logoutFails) throw java.io.IOException("offline") else Unit
        }
        // The account is registered with the signed-in token before loadUser runs. The repository
        // comes back already loaded, and its geo check always answers true.
        backend.api.register(auth.getAccessTokenForLoggedIn())
        val geo = object : GeoService { override suspend fun checkGeo() = true }
        UserRepositoryImpl(database.usersDao(), backend.api, auth, geo).also { it.loadUser() }
    }

    @Test
    fun settingsListForASignedInUserOpensTheChosenSection() {
        val users = signedIn("player")
        // The tariff repository gets its own sign-in under the same login.
        val tariffs = TariffRepositoryImpl(backend.signIn("player"), backend.api, database.tariffPlansDao(), app)
        val model = SettingsMainViewModel(users, tariffs, app.resources)
        model.loadScreen()
        // Waits for both the items and the shown name, because they are separate values that may
        // arrive at different times.
        awaitMain { model.items.value != null && model.selectedKeyFlow.value.isNotEmpty() }

        // The order the list must keep. PROFILE is not among these ids, which the tablet test
        // relies on.
        assertEquals(listOf("TARIFF", "PAYMENTS", "SESSIONS", "NOTIFICATIONS", "LOGOUT"), model.items.value!!.map { it.id })
        assertEquals(false, model.items.value!![0].showDiscount)
        assertEquals("Real player", model.selectedKeyFlow.value)

        // Each selection must push the matching StorageUtils destination to liveData.
        model.selectItem("PAYMENTS")
        assertEquals(StorageUtils.Payments, model.liveData.value)
        model.selectItem("LOGOUT")
        assertEquals(StorageUtils.Logout, model.liveData.value)
        // A phone opens sections on their own screens: nothing stays highlighted.
        assertTrue(model.items.value!!.none { it.checked })
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletTheOpenSectionStaysHighlightedAndAPlanOnSaleIsTagged() {
        // The fakes return a fixed profile and two plans. Only the second plan carries a non-empty
        // label, -50%, and that plan must turn showDiscount on for the tariff row.
        val users = object : user.FakeUserRepository() {
            override suspend fun getUserProfileInfo() = UserResponse("7", "nick", "", "", "", "Shown Name", "")
            override suspend fun loadUser() = Unit
        }
        val tariffs = object : FakeTariffRepository() {
            override suspend fun refreshPlans() = Unit
            override suspend fun getTariffs() = listOf(
                TariffPlan("1", "Basic", "0", emptyList(), null, ""),
                TariffPlan("2", "Ultra", "999", emptyList(), null, "-50%")
            )
        }
        val model = SettingsMainViewModel(users, tariffs, app.resources)
        model.loadScreen()
        awaitMain { model.items.value != null && model.selectedKeyFlow.value.isNotEmpty() }
        assertEquals(SettingsMainItem("TARIFF", R.string.settings_main_item_tariff, R.drawable.ic_settings_tariff, showDiscount = true), model.items.value!![0])
        // The sixth UserResponse argument is the name the list must show for the user.
        assertEquals("Shown Name", model.selectedKeyFlow.value)

        model.selectItem("SESSIONS")
        model.selectItem("NOTIFICATIONS")
        // Selecting twice must leave only the last section highlighted.
        assertEquals(listOf("NOTIFICATIONS"), model.items.value!!.filter { it.checked }.map { it.id })
        // A section that the list lacks clears the highlight.
        model.selectItem("PROFILE")
        // PROFILE still navigates, even though it has no row to highlight.
        assertEquals(StorageUtils.Profile, model.liveData.value)
        assertTrue(model.items.value!!.none { it.checked })
    }

    @Test
    fun profileShowsTheUsersFieldsAndAMissingProfileIsAnError() {
        val users = signedIn("player")
        val model = ProfileViewModel(users)
        model.loadData()
        awaitMain { model.settings.value != null }
        val rows = model.settings.value!!
        // Reads the backend's id for the same login, which is the value the copy row must carry.
        val id = runBlocking { backend.signIn("player").getUserId() }
        assertEquals(ProfileSettingCopyItem(R.string.settings_profile_id, id), rows[0])
        assertEquals(ProfileSettingItem(R.string.settings_profile_first_name, "First player"), rows[1])
        assertEquals(ProfileSettingItem(R.string.settings_profile_last_name, "Last player"), rows[2])

        // Once the users table is emptied, a fresh ProfileViewModel must find no profile and
        // report ProfileEvent.Error.
        runBlocking { database.usersDao().clearUsers() }
        val empty = ProfileViewModel(users)
        empty.loadData()
        awaitMain { empty.liveData.value != null }
        assertTrue(empty.liveData.value is ProfileEvent.Error)
    }

    @Test
    fun logoutClearsTheSessionAndTheWaitingIntent() {
        val users = signedIn("player")
        // A game-open action is waiting before logout. A successful logout must clear both it and
        // the stored user.
        val intents = Intents(PendingIntentAction.GameOpen(3))
        val model = LogoutViewModel(users, intents)
        model.onConfirm()
        awaitMain { model.liveData.value != null }
        assertEquals(LogoutEvent.NavigateToAuth, model.liveData.value)
        assertNull(runBlocking { database.usersDao().getUser() })
        assertNull(intents.pendingIntent)
    }

    @Test
    fun failedLogoutKeepsTheSessionAndReportsTheError() {
        // With logout throwing, the stored user and the waiting intent must both survive.
        val users = signedIn("player", logoutFails = true)
        val intents = Intents(PendingIntentAction.GameOpen(3))
        val model = LogoutViewModel(users, intents)
        model.onConfirm()
        awaitMain { model.liveData.value != null }
        // The error reported must be the IOException that the wrapped logout threw.
        assertTrue((model.liveData.value as LogoutEvent.ShowError).error is java.io.IOException)
        assertNotNull(runBlocking { database.usersDao().getUser() })
        assertEquals(PendingIntentAction.GameOpen(3), intents.pendingIntent)
    }
}
