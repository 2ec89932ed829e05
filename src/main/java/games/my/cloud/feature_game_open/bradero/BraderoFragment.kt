/*
 * A modal dialog wired to a view model and to navigation. On view creation it asks the view model
 * for text, sends the buy tap to the view model, dismisses on the stay tap, and shows each emitted
 * title and message. Events coming back from the view model reach bindState, which turns them into
 * error handling or navigation.
 */
package games.my.cloud.feature_game_open.bradero

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.NavigationController
import dagger.hilt.android.AndroidEntryPoint
import games.my.cloud.R
import games.my.cloud.base.BaseModalDialog
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_game_open.databinding.FragmentOverlimitBinding
import javax.inject.Inject
import bradero.BraderoEvent
import app.bradero.ui.HiltModalDialog

/**
 * Show dialog with information about exceeding game's user limits.
 */
@AndroidEntryPoint
class BraderoFragment : HiltModalDialog<FragmentOverlimitBinding, BraderoEvent>() {
    override val viewModel: BraderoViewModel by viewModels()

    /**
     * Base class uses this to build the FragmentOverlimitBinding it exposes as binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOverlimitBinding
        get() = FragmentOverlimitBinding::inflate

    @Inject
    lateinit var navigation: NavigationController

    override fun bindState(event: BraderoEvent) {
        when (event) {
            is BraderoEvent.Error -> handleErrors(event.error, viewModel)
            BraderoEvent.LibraryNavigation -> {
                navigation.navigate(R.id.action_global_libraryFragment)
            }
            is BraderoEvent.Purchase -> {
                // The plan id travels under the key "ARG_PLAN_ID", so the destination must read
                // that same key.
                val bundle = bundleOf("ARG_PLAN_ID" to event.planId)
                navigation.navigate(R.id.action_braderoFragment_to_buyOnWebFragment, bundle)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The !! calls below throw if binding is still null, so they stay after this call.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        viewModel.loadText()
        binding!!.actionBuy.setOnClickListener { viewModel.buyOverlimit() }
        binding!!.actionStay.setOnClickListener { dismiss() }
        // Collection uses the fragment's lifecycle scope and pauses while below STARTED. Each
        // emission overwrites both text views.
        lifecycleScope.launchWhenStarted {
            viewModel.content.collect {
                binding!!.title.setText(it.title)
                binding!!.subtitle.setText(it.message)
            }
        }
        return view
    }
}
