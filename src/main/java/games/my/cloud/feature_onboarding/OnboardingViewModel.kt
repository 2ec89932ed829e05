/*
 * Holds onboarding state that outlives the fragment's views: a fixed list of five pages, the
 * selected page index and the action button label. The fragment writes selectedPage and
 * mutableActionText directly. Errors become ShowError events on liveData, and complete records
 * through the repository that onboarding is done.
 */
package games.my.cloud.feature_onboarding

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import adapter.AdapterItem
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import items.AboutItem
import items.EverywhereItem
import items.GamesItem
import items.SimpleItem
import onboarding.OnboardingEvent
import onboarding.OnboardingRepository

class OnboardingViewModel(
    val resources: Resources,
    private val onboardingRepository: OnboardingRepository
) : BaseViewModel<OnboardingEvent>() {
    /**
     * Turns any reported error into a ShowError event, which the fragment handles in render.
     */
    override val errorHandler: (Throwable) -> Unit = {
        liveData.value = OnboardingEvent.ShowError(it)
    }
    var selectedPage = 0

    val mutableActionText = MutableLiveData<String>()
    val actionText: LiveData<String>
        get() = mutableActionText

    /**
     * Fixed page order, with the games page at index 1.
     */
    val mutablePages = MutableLiveData<List<AdapterItem>>(
        listOf(
            AboutItem,
            GamesItem,
            EverywhereItem(
                R.string.onboarding_everywhere_title,
                R.drawable.onboarding_everywhere,
                R.string.onboarding_everywhere_description
            ),
            SimpleItem(R.string.onboarding_controllers_title, R.drawable.onboarding_controllers),
            SimpleItem(R.string.onboarding_wifi_title, R.drawable.onboarding_wifi)
        )
    )
    val pages: LiveData<List<AdapterItem>>
        get() = mutablePages

    /**
     * The last index is size minus one, so with the five pages above, position 4 is last. If the
     * list is null, position 0 counts as last.
     */
    fun isLastPage(position: Int): Boolean = position == (mutablePages.value?.let { it.size - 1 } ?: 0)

    /** Marks onboarding done, so the splash gate opens the library from now on. */
    fun complete() = launchCatching { onboardingRepository.completeOnboarding() }
}
