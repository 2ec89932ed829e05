package games.my.games.feature_settings.sessions

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import adapter.SessionsAdapter
import base.BaseFragment
import base.ViewState
import games.my.cloud.base.extentions.handleErrors
import games.my.games.feature_settings.databinding.FragmentSessionsHistoryBinding
import app.ui.NavigationController

class SettingsSessionsFragment :
    BaseFragment<FragmentSessionsHistoryBinding, SettingsSessionsViewModel, ViewState>() {
    lateinit var screenEventHandler: NavigationController
    private val viewModelLazy: SettingsSessionsViewModel by viewModels()

    private val adapter: SessionsAdapter by lazy { SessionsAdapter() }

    override fun a() = FragmentSessionsHistoryBinding::inflate

    override fun c(screenEvent: ViewState) {
        when (screenEvent) {
            is ViewState.Error -> {
                handleErrors(screenEvent.error, viewModelLazy)
            }
        }
    }

    /**
     * Returns the same instance the fragment uses, so the base class and this screen share one
     * view model.
     */
    override fun b(): SettingsSessionsViewModel = viewModelLazy

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.sessionsList.adapter = adapter
        // Safe call: layouts without navBack simply get no back handler.
        binding.navBack?.setOnClickListener {
            // screenEventHandler must be assigned before this click, or the lateinit access
            // throws.
            screenEventHandler.dismiss()
        }
        // Once the end of the list is reached, report whether it is empty
        adapter.addLoadStateListener { loadState ->
            if (loadState.source.refresh is LoadState.Error && loadState.append.endOfPaginationReached) {
                // Written only when the refresh failed and appending reached its end; the observer
                // below reads this flag as "empty" and shows the placeholder when no items loaded.
                viewModelLazy.mutableLoading.value = (adapter.itemCount == 0)
            }
        }
        lifecycleScope.launchWhenCreated {
            viewModelLazy.getSessionsPagedData().collect {
                adapter.submitData(it)
            }
        }

        // Bound to viewLifecycleOwner so the observer stops when the view is destroyed.
        viewModelLazy.loading.observe(viewLifecycleOwner) { isEmpty ->
            binding.emptyImage.isVisible = isEmpty
            binding.emptyTitle.isVisible = isEmpty
        }
    }
}
