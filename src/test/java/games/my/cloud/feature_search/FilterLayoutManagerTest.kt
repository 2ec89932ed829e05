/*
 * Lays out four fixed-size views through FilterLayoutManager inside a RecyclerView of known width
 * and checks where each one lands. Each child is 100 by 40 pixels and the list is 300 pixels wide.
 * Three children fit exactly on the first row, and the fourth starts a second row at top 40.
 */
package games.my.cloud.feature_search

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import games.my.cloud.data.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The search's filter chips flow left to right and wrap to a new row only when one doesn't fit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FilterLayoutManagerTest {
    @Test
    fun chipsFillARowExactlyBeforeWrapping() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = FilterLayoutManager()
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 4
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(100, 40) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        }
        activity.setContentView(FrameLayout(activity).apply { addView(list, FrameLayout.LayoutParams(300, 400)) })
        awaitMain { list.childCount == 4 }

        // Left edges step 0, 100, 200. The third ends at 200 + 100 = 300, which equals the width,
        // so it still fits on the first row. The fourth wraps to left 0, top 40.
        assertEquals(listOf(0 to 0, 100 to 0, 200 to 0, 0 to 40), (0 until 4).map { list.getChildAt(it).let { c -> c.left to c.top } })
    }
}
