/*
 * Shows the user's session history as a paged list with an empty-state placeholder and a back
 * button. Paged data from the view model is collected into the adapter. The adapter's load-state
 * listener writes emptiness into the view model's mutableLoading, and the loading observer toggles
 * the placeholder views. Errors rendered as ViewState.Error go to handleErrors.
 */
package games.my.games.feature_settings.sessions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import adapter.SessionsAdapter
import app.state.ViewState
import app.ui.BindingFragment
import games.my.cloud.base.extentions.handleErrors
import games.my.games.feature_settings.databinding.FragmentSessionsHistoryBinding
import app.ui.NavigationController

class SettingsSessionsFragment :
    sessions.HiltSessionsFragment<FragmentSessionsHistoryBinding, ViewState>() {
    /**
     * Must be assigned before the back button is tapped, because an unset lateinit throws when
     * dismiss is called.
     */
    lateinit var screenEventHandler: NavigationController
    private val viewModelLazy: SettingsSessionsViewModel by viewModels()

    /**
     * Lives as long as the fragment, so it is reused when the view is recreated.
     */
    private val adapter: SessionsAdapter by lazy { SessionsAdapter() }

    override fun inflateBinding(): (LayoutInflater, android.view.ViewGroup?, Boolean) -> FragmentSessionsHistoryBinding = FragmentSessionsHistoryBinding::inflate

    override fun render(screenEvent: ViewState) {
        when (screenEvent) {
            is ViewState.Error -> {
                handleErrors(screenEvent.throwable, viewModelLazy)
            }
            else -> Unit
        }
    }

    override fun getViewModel(): SettingsSessionsViewModel = viewModelLazy

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Captured once so the listener and observer closures below all use this view's binding.
        val binding = binding!!
        binding.sessionsList.adapter = adapter
        binding.navBack?.setOnClickListener {
            screenEventHandler.dismiss()
        }
        // Once the end of the list is reached, report whether it is empty
        adapter.addLoadStateListener { loadState ->
            if (loadState.source.refresh is LoadState.NotLoading && loadState.append.endOfPaginationReached) {
                // Written once the load finished and appending reached its end; the observer
                // below reads this flag as "empty" and shows the placeholder when no items loaded.
                viewModelLazy.mutableLoading.value = (adapter.itemCount == 0)
            }
        }
        // Tied to the view lifecycle, so collection is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModelLazy.getSessionsPagedData().collect {
                adapter.submitData(it)
            }
        }

        viewModelLazy.loading.observe(viewLifecycleOwner) { isEmpty ->
            binding.emptyImage.isVisible = isEmpty
            binding.emptyTitle.isVisible = isEmpty
        }
    }

    override fun onDestroyView() {
        // Detached before super so the RecyclerView does not keep the longer-lived adapter after
        // the view is gone.
        binding?.sessionsList?.adapter = null
        super.onDestroyView()
    }
}
