package games.my.cloud.feature_auth.tv

import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import app.auth.di.AuthCode
import app.auth.di.AuthRepository
import app.ui.NavigationController
import games.my.cloud.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import user.UserRepository

/** The TV sign-in screen shows a code with its QR and opens the library once the code is verified. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class AuthTVFragmentTest {

    @Test
    fun screenShowsTheCodeAndOpensTheLibraryOnceVerified() {
        var verified = false
        val viewModel = AuthTVViewModel(
            object : AuthRepository {
                override suspend fun checkQRCodeIsVerifiedForTV(pullToken: String) = verified
                override suspend fun getAuthCodeForTV() = AuthCode("CODE1", "token1")
                override suspend fun logout() = Unit
                override suspend fun getAccessTokenForLoggedIn() = "access"
                override suspend fun isLoggedIn() = false
                override suspend fun checkTVCode(code: String) = Unit
                override suspend fun getUserId() = "1"
            },
            object : user.FakeUserRepository() {
                override suspend fun checkGeo() = true
                override suspend fun isUserRegistered() = true
                override suspend fun loadUser() = Unit
                override suspend fun registerUser(withNewsletters: Boolean) = Unit
                override suspend fun getRegTerms() = emptyList<domain.RegTerm>()
                override suspend fun isPaidPlan() = false
            }
        )
        val destinations = mutableListOf<Int>()
        val navigation = Navigation(destinations)
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        activity.viewModels = listOf(viewModel)
        activity.inject = { (it as AuthTVFragment).navigation = navigation }
        val fragment = AuthTVFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("CODE1", viewModel.readOnlyTokenFlow.value?.code)
        assertTrue(fragment.requireView().isShown)

        verified = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(R.id.action_global_libraryFragment), destinations)
    }

    private class Navigation(val destinations: MutableList<Int>) : NavigationController {
        override fun navigate(destId: Int, args: Bundle?, extras: NavOptions?, navigatorExtras: Navigator.Extras?) {
            destinations += destId
        }
        override fun navigateTo(destId: Int, args: Bundle?) { destinations += destId }
        override fun dismiss() = Unit
        override fun isNavigating() = false
        override fun bindController(controller: NavController?) = Unit
        override fun <T> observeResult(key: String, requestId: Int, owner: LifecycleOwner, observer: (T) -> Unit) = Unit
        override fun <T> getResultLiveData(key: String): LiveData<T> = throw UnsupportedOperationException()
        override fun <T> setResult(requestId: Int, key: String) = Unit
        override fun <T> setResultValue(key: String, value: T) = Unit
        override fun clearResults() = Unit
    }
}
