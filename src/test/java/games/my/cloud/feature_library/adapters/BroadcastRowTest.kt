/*
 * Binds one view holder to the first broadcast, rebinds it to the second, then runs the main
 * looper eleven simulated seconds, past the ten-second countdown. The close callback must then
 * have fired exactly once, for the second message only. So the countdown started by the earlier
 * binding does not close the message the holder no longer shows.
 */
package games.my.cloud.feature_library.adapters

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.BroadcastViewItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A broadcast row's ten-second countdown closes the broadcast that the row shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BroadcastRowTest {

    @Test
    fun aReboundRowClosesOnlyTheBroadcastItShows() {
        val closed = mutableListOf<String>()
        val adapter = BroadcastAdapter { closed += it.message }
        adapter.submitList(listOf(BroadcastViewItem("Servers restart at noon"), BroadcastViewItem("New games this week")))
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply { layoutManager = LinearLayoutManager(context) }
        // The holder is created and bound directly through the adapter, with no layout pass, so
        // the same holder receives both items in turn.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        // Eleven seconds leaves a one-second margin over the ten-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(listOf("New games this week"), closed)
    }
}
