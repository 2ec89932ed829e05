/*
 * Tests NavigationStateHolder over a NavController from navControllerOf, with two destinations, 10
 * and 20, hosted by a TestOwner. The tests cover three behaviours. navigate and dismiss move along
 * the back stack. A result set on the top screen is visible below it after dismiss, until
 * setResult takes it. observeResult hands a result to its callback when the screen comes back and
 * stops once the observing owner is destroyed.
 */
package common

import androidx.lifecycle.Lifecycle
import app.ui.TestOwner
import app.ui.navControllerOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NavigationStateHolderTest {
    private val list = 10
    private val picker = 20
    private val host = TestOwner()
    private val controller = navControllerOf(host, list, picker)
    private val navigation = NavigationStateHolder().apply { bindController(controller) }

    @Test
    fun navigateAndDismissMoveAlongTheBackStack() {
        navigation.navigate(picker)
        assertEquals(picker, controller.currentDestination!!.id)

        navigation.dismiss()
        assertEquals(list, controller.currentDestination!!.id)

        // With the controller unbound, navigate does nothing and the current destination stays at
        // the list.
        navigation.bindController(null)
        navigation.navigate(picker)
        assertEquals(list, controller.currentDestination!!.id)
    }

    @Test
    fun aResultSetOnTopReachesTheScreenBelowUntilItIsTaken() {
        navigation.navigate(picker)
        navigation.setResultValue("KEY_PAY_SUCCESS", true)
        navigation.dismiss()

        assertEquals(true, navigation.getResultLiveData<Boolean>("KEY_PAY_SUCCESS").value)

        // Taking the result removes the key from the list entry's saved state, so the LiveData
        // then reads null.
        navigation.setResult<Boolean>(list, "KEY_PAY_SUCCESS")
        assertFalse(controller.getBackStackEntry(list).savedStateHandle.contains("KEY_PAY_SUCCESS"))
        assertNull(navigation.getResultLiveData<Boolean>("KEY_PAY_SUCCESS").value)
    }

    @Test
    fun observeResultHandsTheResultOverWhenTheScreenResumesAndStopsWithItsOwner() {
        val screen = TestOwner()
        val results = mutableListOf<String>()
        navigation.observeResult<String>("PLAY_NOW", list, screen) { results += it }

        navigation.navigate(picker)
        navigation.setResultValue("PLAY_NOW", "launcher 7")
        navigation.dismiss()
        assertEquals(listOf("launcher 7"), results)

        // Destroying the observer's owner ends delivery, so the second result is never added.
        screen.registry.currentState = Lifecycle.State.DESTROYED
        navigation.navigate(picker)
        navigation.setResultValue("PLAY_NOW", "launcher 8")
        navigation.dismiss()
        assertEquals(listOf("launcher 7"), results)
    }
}
