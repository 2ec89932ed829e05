/*
 * Reads nav_graph's XML event by event, collecting destination ids, each action's target and the
 * start destination. It then checks that ids are unique, that every action's target is a
 * destination and that the graph starts at the splash. Last, it inflates the bottom bar's menu and
 * checks that each item's id is a destination, which navigation by item id depends on.
 */
package start

import android.app.Application
import android.content.res.XmlResourceParser
import android.view.Menu
import android.widget.PopupMenu
import games.my.cloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParser

/** The one navigation graph: it starts at the splash screen and every action leads into it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavGraphTest {
    private val res = RuntimeEnvironment.getApplication().resources

    /**
     * Returns the resource id held by the named attribute, or 0 when the tag lacks it; 0 is never
     * added as a real id here, so an action without a destination fails the check.
     */
    private fun XmlResourceParser.ref(name: String): Int =
        (0 until attributeCount).firstOrNull { getAttributeName(it) == name }?.let { getAttributeResourceValue(it, 0) } ?: 0

    @Test
    fun actionsLeadToDestinationsOfTheGraph() {
        val destinations = mutableSetOf<Int>()
        val actions = mutableMapOf<Int, Int>()
        var start = 0
        val parser = res.getXml(R.xml.nav_graph)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            // Only start tags matter; add returns false for an id already seen, so a duplicated
            // fragment or dialog id fails with its name.
            when (parser.name) {
                "navigation" -> start = parser.ref("startDestination")
                "fragment", "dialog" -> assertTrue("${res.getResourceEntryName(parser.ref("id"))} twice", destinations.add(parser.ref("id")))
                "action" -> actions[parser.ref("id")] = parser.ref("destination")
            }
        }
        assertEquals(R.id.splashFragment, start)
        for ((action, destination) in actions) {
            assertTrue("${res.getResourceEntryName(action)} leads outside the graph", destination in destinations)
        }
        // The bottom navigation's items are destinations of the graph, under the same ids.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // A plain activity supplies the context PopupMenu needs; the popup's menu serves only as a
        // container to inflate the bottom bar's items into.
        val menu: Menu = PopupMenu(activity, null).menu
        activity.menuInflater.inflate(R.menu.menu_bottom_nav, menu)
        for (i in 0 until menu.size()) {
            assertTrue(menu.getItem(i).title.toString(), menu.getItem(i).itemId in destinations)
        }
    }
}
