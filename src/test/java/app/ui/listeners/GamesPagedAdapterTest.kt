/*
 * Binds a GamesPagedAdapter into a horizontal RecyclerView laid out at 2000 by 600 pixels. It
 * checks what each item shows and what clicking it reports through the callbacks, which record
 * game ids and categories. Two games, one under maintenance and one not, are followed by a
 * go-to-all tile.
 */
package app.ui.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.PagingData
import app.databinding.GoToAllItemBinding
import app.ui.TestOwner
import games.my.cloud.R
import games.my.cloud.base.commonmodels.GameCategoryType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import android.view.View

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GamesPagedAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val games = mutableListOf<Int>()
    private val categories = mutableListOf<GameCategoryType>()
    /**
     * The first argument, 200, is expected below as each card container's width. The second and
     * third lambdas record what a game click and a tile click pass, and the fourth does nothing.
     */
    private val adapter = GamesPagedAdapter(200, { games += it }, { categories += it }, {})

    private fun submit(vararg items: BaseViewItem) {
        // submitData delivers through the paging adapter on the main thread, so the looper is
        // idled until the items are in the adapter.
        adapter.submitData(TestOwner().lifecycle, PagingData.from(items.toList()))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Properties initialize in declaration order, so adapter already exists when list is built and
     * attached to it.
     */
    private val list = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = this@GamesPagedAdapterTest.adapter
    }

    private fun bind(position: Int): BaseViewHolder {
        // Fixed measure and layout make the list create holders for the items that fit. The cast
        // throws if the requested position has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 2000, 600)
        return list.findViewHolderForAdapterPosition(position) as BaseViewHolder
    }

    @Test
    fun aRowShowsGameCardsAndTheGoToAllTileThatOpenTheirScreens() {
        submit(
            Game(7, "Game V3", "", maintenance = true),
            Game(8, "Game V4", "", maintenance = false),
            GoToAllViewItem(GameCategoryType.New, "All new games"),
        )

        val first = (bind(0) as GameViewHolder).binding
        assertEquals("Game V3", first.title.text.toString())
        assertEquals(R.id.gameFirstCard, first.container.id)
        assertEquals(200, first.container.layoutParams.width)
        // gameMaintenance is nullable in the binding. Game 7's maintenance flag makes it visible,
        // while game 8 has it GONE.
        assertEquals(View.VISIBLE, first.gameMaintenance!!.visibility)
        val second = (bind(1) as GameViewHolder).binding
        assertEquals(View.GONE, second.gameMaintenance!!.visibility)
        // Only the second card is clicked, so games must end up as [8].
        second.container.performClick()

        val tile: GoToAllItemBinding = (bind(2) as GoToAllViewHolder).binding
        assertEquals("All new games", tile.title.text.toString())
        tile.root.performClick()

        assertEquals(listOf(8), games)
        assertEquals(listOf<GameCategoryType>(GameCategoryType.New), categories)
    }
}
