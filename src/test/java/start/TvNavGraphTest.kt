/*
 * Reads the same navigation graph resource twice through one parser loop: once under the test's
 * television qualifier, and once with the UI mode type switched to normal, so resource lookup
 * yields the TV and phone variants. Each pass becomes a Graph, and the single test checks the TV
 * graph alone and then against the phone graph.
 */
package start

import android.app.Application
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.XmlResourceParser
import games.my.cloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParser

/**
 * The TV's graph: it starts at the splash screen, its actions lead into it, and a screen that phone and TV
 * share takes on a TV every action it takes on a phone (the code navigates the same ids on both).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "television")
class TvNavGraphTest {
    /**
     * One parse reduced to ids: destinations maps each fragment or dialog to the actions declared
     * inside it, global holds actions declared outside any destination, and targets holds every
     * action's destination.
     */
    private class Graph(val start: Int, val destinations: Map<Int, Set<Int>>, val global: Set<Int>, val targets: Set<Int>)

    /**
     * Matches the attribute by local name only, whatever its namespace; an absent attribute, or
     * one that is not a resource reference, yields 0.
     */
    private fun XmlResourceParser.ref(name: String): Int =
        (0 until attributeCount).firstOrNull { getAttributeName(it) == name }?.let { getAttributeResourceValue(it, 0) } ?: 0

    private fun read(res: Resources): Graph {
        val destinations = mutableMapOf<Int, MutableSet<Int>>()
        val global = mutableSetOf<Int>()
        val targets = mutableSetOf<Int>()
        var start = 0
        var current: Int? = null
        val parser = res.getXml(R.xml.nav_graph)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // This sits before the START_TAG filter, since end tags skip everything below it;
            // clearing current here makes actions that follow a destination at graph level count
            // as global, not as that destination's.
            if (parser.eventType == XmlPullParser.END_TAG && parser.name in setOf("fragment", "dialog")) current = null
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "navigation" -> start = parser.ref("startDestination")
                "fragment", "dialog" -> current = parser.ref("id").also { destinations[it] = mutableSetOf() }
                "action" -> {
                    (current?.let { destinations.getValue(it) } ?: global) += parser.ref("id")
                    targets += parser.ref("destination")
                }
            }
        }
        return Graph(start, destinations, global, targets)
    }

    @Test
    fun tvGraphLeadsIntoItselfAndKeepsTheSharedScreensActions() {
        val res = RuntimeEnvironment.getApplication().resources
        val tv = read(res)
        val phoneConfig = Configuration(res.configuration).apply {
            // Replaces only the type bits and keeps night mode, so the television-qualified graph
            // stops matching. With mask 0x0f, television 0x04 and normal 0x01, a uiMode of 0x14
            // becomes 0x11.
            uiMode = (uiMode and Configuration.UI_MODE_TYPE_MASK.inv()) or Configuration.UI_MODE_TYPE_NORMAL
        }
        val phone = read(RuntimeEnvironment.getApplication().createConfigurationContext(phoneConfig).resources)

        assertTrue(R.id.onboardingTVFragment in tv.destinations && R.id.onboardingTVFragment !in phone.targets)
        assertEquals(R.id.splashFragment, tv.start)
        for (target in tv.targets) {
            assertTrue("${res.getResourceEntryName(target)} is outside the TV graph", target in tv.destinations)
        }
        assertEquals(phone.global, tv.global)
        for ((screen, actions) in phone.destinations) {
            // Screens that are not in the TV graph are skipped. On shared screens the TV may add
            // actions, and only a phone action missing on TV fails, with the first one found
            // ending the test.
            val tvActions = tv.destinations[screen] ?: continue
            for (action in actions - tvActions) {
                throw AssertionError("${res.getResourceEntryName(screen)} lacks ${res.getResourceEntryName(action)} on a TV")
            }
        }
    }
}
