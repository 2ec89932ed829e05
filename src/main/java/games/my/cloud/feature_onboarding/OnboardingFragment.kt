/*
 * Shows onboarding pages in a ViewPager2 with matching tabs and a single action button. Screen
 * events reach render: NextPage moves the pager forward unless it is on the last tab, OpenLibrary
 * navigates onward, and ShowError is passed to handleErrors. The selected page is kept in the view
 * model, so a recreated view reopens on the same page. Each page change also updates the button
 * label. onDestroyView detaches the tab mediator and the adapter from the pager that is being
 * destroyed.
 */
package games.my.cloud.feature_onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.listeners.ViewClickDispatcher
import app.ui.NavigationController
import app.ui.UiStateObserver
import app.ui.UiUpdateObserver
import com.google.android.material.tabs.TabLayoutMediator
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_onboarding.adapters.OnboardingDelegationAdapter
import games.my.cloud.feature_onboarding.databinding.FragmentOnboardingBinding
import items.GamesItem
import javax.inject.Inject
import onboarding.BaseOnboardingFragment
import onboarding.OnboardingEvent

class OnboardingFragment : BaseOnboardingFragment<FragmentOnboardingBinding, OnboardingEvent>() {
    /**
     * Created lazily once per fragment, so the same adapter is reattached when the view is
     * recreated.
     */
    private val adapterDelegate by lazy { OnboardingDelegationAdapter() }
    private var tabLayoutMediator: TabLayoutMediator? = null

    @get:JvmName("onboardingViewModel")
    val viewModel: OnboardingViewModel by viewModels()
    override fun getViewModel() = viewModel
    override fun inflateBinding(): (inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean) -> FragmentOnboardingBinding =
        FragmentOnboardingBinding::inflate

    override fun render(screenEvent: OnboardingEvent) {
        when (val event = screenEvent) {
            is OnboardingEvent.ShowError -> handleErrors(
                event.error,
                viewModel
            )
            OnboardingEvent.NextPage -> {
                binding!!.vpOnboarding.apply {
                    val currentPage = currentItem
                    // The mediator keeps the tab count equal to the number of pages, so on the
                    // last page NextPage does nothing.
                    if (currentPage != binding!!.tlOnboarding.tabCount - 1) {
                        val current = currentPage + 1
                        setCurrentItem(current)
                    }
                }
            }
            OnboardingEvent.OpenLibrary -> navigation.navigate(R.id.action_onboardingFragment_to_libraryFragment)
        }
    }

    @Inject
    lateinit var navigation: NavigationController

    val adapter: OnboardingDelegationAdapter
        get() = adapterDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding!!

        binding.vpOnboarding.apply {
            adapter = this@OnboardingFragment.adapter
        }

        // The tab configuration callback is empty, so the tabs get no text or icon.
        tabLayoutMediator = TabLayoutMediator(binding.tlOnboarding, binding.vpOnboarding) { _, _ ->
        }.also { it.attach() }

        // Read from the view model, so after the view is recreated this is the last page the user
        // selected.
        val position = viewModel.selectedPage

        // Select another page first, the saved page is selected once the pager is laid out
        binding.vpOnboarding.setCurrentItem(
            if (position != INITIAL_POSITION) position - 1 else 1
        )

        // If the pager is already laid out, the saved page is selected at once. Otherwise the
        // selection waits for the next layout pass. With the step above, the final selection is
        // always a change: saved page 3 goes 2 then 3, and saved page 0 goes 1 then 0.
        binding.vpOnboarding.apply {
            if (isLaidOut && !isLayoutRequested) {
                setCurrentItem(position)
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so later layouts don't move the pager
                        // back to this page.
                        view.removeOnLayoutChangeListener(this)
                        this@apply.setCurrentItem(position)
                    }
                })
            }
        }

        binding.vpOnboarding.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Saved so that a recreated view can restore this page.
                viewModel.selectedPage = position
                viewModel.mutableActionText.value = viewModel.resources.getString(
                    if (viewModel.isLastPage(position)) R.string.action_ok else R.string.action_next
                )
                // The games page is rebound each time it is selected.
                if (adapter.currentList[position] is GamesItem) {
                    adapter.notifyItemChanged(position)
                }
            }
        })

        binding.actionNext.setOnClickListener(ViewClickDispatcher(this, 10))

        viewModel.pages.observe(viewLifecycleOwner, UiStateObserver(this, 4))

        viewModel.actionText.observe(viewLifecycleOwner, UiUpdateObserver(this, 3))
    }

    /**
     * Runs before super so the long-lived adapter and mediator let go of the pager that is being
     * destroyed.
     */
    override fun onDestroyView() {
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        binding?.vpOnboarding?.adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * The first page.
         */
        const val INITIAL_POSITION = 0
    }
}
