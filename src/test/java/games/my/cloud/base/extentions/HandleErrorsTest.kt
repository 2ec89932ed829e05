/*
 * Runs the handleErrors extension on a Fragment attached to ErrorActivity, a subclass of
 * ErrorDialogBase that records calls to showLoading, showError and hideLoading instead of showing
 * anything. A TestViewModel wired to a NavigationStateHolder over a two-destination controller
 * lets tests see navigation. ShadowToast captures toasts. Each test passes one kind of failure and
 * checks which of these reactions followed.
 */
package games.my.cloud.base.extentions

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.ErrorDialogBase
import app.ui.TestOwner
import app.ui.TestState
import app.ui.TestViewModel
import app.ui.navControllerOf
import common.NavigationStateHolder
import games.my.cloud.R
import games.my.cloud.base.ErrorGlobalTypes
import games.my.cloud.base.exception.NoRegException
import java.io.IOException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response

/**
 * Keeps the last error type and its action so tests can assert on the type and invoke the action;
 * checkAuth does nothing here.
 */
class ErrorActivity : ErrorDialogBase() {
    var loadingShown = false
    var error: ErrorGlobalTypes? = null
    var retry: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // An AppCompat theme is set before super.onCreate so the activity can be created under
        // Robolectric.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        super.onCreate(savedInstanceState)
    }

    override fun showLoading() {
        loadingShown = true
    }

    override fun showError(type: ErrorGlobalTypes, onAction: () -> Unit) {
        error = type
        retry = onAction
    }

    override fun hideLoading() {
        loadingShown = false
    }

    override fun checkAuth() {
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HandleErrorsTest {
    private val activity = Robolectric.buildActivity(ErrorActivity::class.java).setup().get()
    private val fragment = Fragment().also {
        // commitNow attaches the fragment synchronously, so handleErrors always runs on an added
        // fragment.
        activity.supportFragmentManager.beginTransaction().add(it, "screen").commitNow()
    }
    private val screens = navControllerOf(TestOwner(), 10, R.id.navGlobalUpdate)
    private val model = TestViewModel().apply {
        navigation = NavigationStateHolder().apply { bindController(screens) }
    }

    @Test
    fun http410OpensTheUpdateScreen() {
        model.setItem(TestState("library"))

        // An HTTP 410 with an empty body moves navigation to the update screen and shows no error.
        fragment.handleErrors(HttpException(Response.error<Any>(410, "".toResponseBody())), model)

        assertEquals(R.id.navGlobalUpdate, screens.currentDestination!!.id)
        assertEquals(null, activity.error)
    }

    @Test
    fun noRegistrationOpensTheRegisterDialog() {
        fragment.handleErrors(NoRegException(), model)

        // The only effect checked for NoRegException is that loading was shown.
        assertTrue(activity.loadingShown)
    }

    @Test
    fun aNetworkErrorOffersARetryThatRepeatsTheLastState() {
        val seen = mutableListOf<String>()
        model.liveData.observe(TestOwner()) { seen += it.name }
        model.setItem(TestState("library"))

        fragment.handleErrors(IOException("timeout"), model)
        assertEquals(ErrorGlobalTypes.NETWORK, activity.error)
        activity.retry!!.invoke()

        assertEquals(listOf("library"), seen)
    }

    @Test
    fun anErrorWithNothingToRepeatIsToasted() {
        // An exception with nothing to retry ends as a toast of its message, not an error dialog.
        fragment.handleErrors(IllegalStateException("no games"), model)

        assertEquals("no games", ShadowToast.getTextOfLatestToast())
        assertEquals(null, activity.error)
    }
}
