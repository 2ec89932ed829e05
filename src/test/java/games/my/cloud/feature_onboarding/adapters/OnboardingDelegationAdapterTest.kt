/*
 * Feeds the real page list from OnboardingViewModel into OnboardingDelegationAdapter and drives
 * the adapter by hand, with a plain FrameLayout as the parent. For every position the test asks
 * for the view type, creates a holder, binds it, and pulls the ViewBinding out of the
 * AdapterDelegateScope holder. The assertions then tie position 0 to the about layout, 1 to games,
 * 2 to everywhere and 4 to the simple Wi-Fi page, so reordering the view model's pages changes
 * which binding lands at each index.
 */
package games.my.cloud.feature_onboarding.adapters

import android.app.Application
import android.widget.FrameLayout
import delegates.AdapterDelegateScope
import eg.ItemOnboardingAboutBinding
import eg.ItemOnboardingEverywhereBinding
import eg.ItemOnboardingGamesBinding
import eg.ItemOnboardingSimpleBinding
import games.my.cloud.R
import games.my.cloud.feature_onboarding.OnboardingViewModel
import onboarding.OnboardingRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The onboarding pager's pages, each shown by its own delegate from the project's layouts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingDelegationAdapterTest {

    @Test
    fun eachPageInflatesItsLayoutAndShowsItsItem() {
        val context = RuntimeEnvironment.getApplication()
        val pages = OnboardingViewModel(context.resources, object : OnboardingRepository {
            override suspend fun isOnboardingCompleted() = false
            override suspend fun completeOnboarding() = Unit
            override fun hideDeviceWarning() = Unit
        }).pages.value!!
        val adapter = OnboardingDelegationAdapter()
        adapter.submitList(pages)
        val parent = FrameLayout(context)
        val bindings = pages.indices.map { position ->
            val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            (holder as AdapterDelegateScope<*, *>).binding
        }

        assertTrue(bindings[0] is ItemOnboardingAboutBinding)
        // The games page's wide picture pans back and forth across the screen.
        assertNotNull((bindings[1] as ItemOnboardingGamesBinding).image.animation)
        val everywhere = bindings[2] as ItemOnboardingEverywhereBinding
        assertEquals(context.getString(R.string.onboarding_everywhere_title), everywhere.title.text.toString())
        assertEquals(context.getString(R.string.onboarding_everywhere_description), everywhere.description.text.toString())
        assertNotNull(everywhere.image.drawable)
        // Index 3 is not checked here. Index 4 is a simple page whose title and image come from
        // the bound item.
        val wifi = bindings[4] as ItemOnboardingSimpleBinding
        assertEquals(context.getString(R.string.onboarding_wifi_title), wifi.title.text.toString())
        assertNotNull(wifi.image.drawable)
    }
}
