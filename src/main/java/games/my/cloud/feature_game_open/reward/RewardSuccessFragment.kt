/*
 * Shows the reward success screen and turns each RewardState from the activity-scoped
 * RewardSharedViewModel into UI changes or navigation. Clicks on play go to
 * RewardPlayClickListener, and clicks on library go to ViewClickDispatcher. render opens the game
 * queue for Play, opens the fail screen for NotGranted, and shows or hides the loader for
 * Connecting and Checking.
 */
package games.my.cloud.feature_game_open.reward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import app.ui.NavigationController
import app.ui.UiState
import talsaria.RewardState
import talsaria.RewardSuccessFragmentBase
import games.my.cloud.feature_game_open.databinding.FragmentRewardSuccessBinding
import app.listeners.ViewClickDispatcher
import javax.inject.Inject

class RewardSuccessFragment : RewardSuccessFragmentBase<FragmentRewardSuccessBinding, RewardState>() {

    @Inject
    lateinit var navigation: NavigationController

    /**
     * activityViewModels ties this view model to the host activity, so other fragments in the same
     * activity share its instance and state.
     */
    private val sharedViewModel: RewardSharedViewModel by activityViewModels()
    override fun getViewModel(): RewardSharedViewModel {
        return sharedViewModel
    }

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentRewardSuccessBinding =
        FragmentRewardSuccessBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // super.onCreateView must run first because it creates the binding, and the non-null
        // assertions below depend on it.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        binding!!.actionPlay.setOnClickListener(RewardPlayClickListener(this))
        binding!!.actionLibrary.setOnClickListener(ViewClickDispatcher(this, 7))
        return rootView
    }

    override fun render(screenEvent: RewardState) {
        // Any state not named here falls to the empty branch and leaves the screen unchanged.
        when (screenEvent) {
            is RewardState.Error -> {
                // Only the view model is passed; the error argument is null.
                handleErrors(null, getViewModel())
            }

            is RewardState.Play -> {
                // The game queue screen receives the chosen game's id under the key "gameId".
                val bundle = bundleOf("gameId" to screenEvent.gameId)
                navigation.navigate(R.id.action_rewardSuccessFragment_to_gameQueueFragment, bundle)
            }

            is RewardState.Connecting -> {
                // Connecting shows both the loader and its backdrop; Checking hides both again.
                binding!!.loader.visibility = View.VISIBLE
                binding!!.loaderBg.visibility = View.VISIBLE
            }

            is RewardState.Checking -> {
                binding!!.loader.visibility = View.GONE
                binding!!.loaderBg.visibility = View.GONE
            }

            is RewardState.NotGranted -> {
                navigation.navigate(R.id.action_rewardSuccessFragment_to_rewardFailFragment)
            }

            else -> {}
        }
    }

    companion object {
        const val defaultIndex = 0
    }

}
