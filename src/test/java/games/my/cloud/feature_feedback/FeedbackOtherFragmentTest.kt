package games.my.cloud.feature_feedback

import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import app.ui.NavigationController
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_feedback.other.FeedbackOtherFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The comment dialog of the feedback flow, shown from its own layout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class FeedbackOtherFragmentTest {
    /** Records what the screen hands back and whether it closed. */
    private class Results : NavigationController {
        val values = mutableMapOf<String, Any?>()
        var dismissed = 0
        override fun navigate(destId: Int, args: Bundle?, extras: NavOptions?, navigatorExtras: Navigator.Extras?) = Unit
        override fun navigateTo(destId: Int, args: Bundle?) = Unit
        override fun dismiss() { dismissed++ }
        override fun isNavigating() = false
        override fun bindController(controller: NavController?) = Unit
        override fun <T> observeResult(key: String, requestId: Int, owner: LifecycleOwner, observer: (T) -> Unit) = Unit
        override fun <T> getResultLiveData(key: String): LiveData<T> = throw UnsupportedOperationException()
        override fun <T> setResult(requestId: Int, key: String) = Unit
        override fun <T> setResultValue(key: String, value: T) { values[key] = value }
        override fun clearResults() = Unit
    }

    @Test
    fun sentCommentIsHandedBackAndTheDialogCloses() {
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        val results = Results()
        activity.inject = { (it as FeedbackOtherFragment).navigation = results }
        val dialog = FeedbackOtherFragment()
        dialog.show(activity.supportFragmentManager, "other")
        awaitMain { dialog.binding != null }

        dialog.binding!!.text.setText("The sound lagged")
        dialog.binding!!.actionSend.performClick()
        awaitMain { results.dismissed == 1 }

        assertEquals(mapOf("KEY_TEXT" to "The sound lagged"), results.values)
    }
}
