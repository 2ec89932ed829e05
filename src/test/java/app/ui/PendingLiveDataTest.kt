/*
 * Checks the delivery rules of the liveData that TestViewModel inherits from BaseViewModel. A
 * value reaches one of two observers once, is held while the owner is only CREATED, and is not
 * replayed to a later observer. For close, the sequence close, setItem, close must show the item
 * to the observer exactly once, and the first close, with no item yet, shows nothing.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PendingLiveDataTest {

    @Test
    fun eachValueReachesOneObserverOnce() {
        val model = TestViewModel()
        val owner = TestOwner()
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        model.liveData.observe(owner) { first += it.name }
        model.liveData.observe(owner) { second += it.name }

        model.liveData.value = TestState("a")

        // The two lists are joined because the test leaves open which observer receives the value,
        // only that exactly one does.
        assertEquals(listOf("a"), first + second)
        // A screen that comes back (a new observer) does not get the consumed value again.
        val later = mutableListOf<String>()
        model.liveData.observe(TestOwner()) { later += it.name }
        assertEquals(emptyList<String>(), later)
    }

    @Test
    fun aValueSetWhileTheScreenIsStoppedArrivesWhenItStarts() {
        val model = TestViewModel()
        val owner = TestOwner(Lifecycle.State.CREATED)
        val seen = mutableListOf<String>()
        model.liveData.observe(owner) { seen += it.name }

        model.liveData.value = TestState("a")
        assertEquals(emptyList<String>(), seen)
        // Moving the owner to RESUMED is what delivers the held value, so seen changes with no
        // further set.
        owner.registry.currentState = Lifecycle.State.RESUMED

        assertEquals(listOf("a"), seen)
    }

    @Test
    fun closeDeliversTheLastItemAgain() {
        val model = TestViewModel()
        val seen = mutableListOf<String>()
        model.liveData.observe(TestOwner()) { seen += it.name }

        model.close()
        model.setItem(TestState("retry"))
        model.close()

        assertEquals(listOf("retry"), seen)
    }
}
