/*
 * Shows the reward-ask screen and renders RewardState from a view model scoped to the activity.
 * Connecting shows the loader and Checking hides it. Play navigates to the queue screen with the
 * game id, and Error goes to the shared error handler. onCreateView passes the fragment's gameId
 * argument to the view model, and onResume starts playGame until the model reports ready. The
 * navigation field must be set before a Play state arrives or a button is tapped.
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
import ui.binding.FragmentRewardAskBinding
import talsaria.RewardAskFragmentBase
import talsaria.RewardState
import app.ui.NavigationController

class RewardAskFragment : RewardAskFragmentBase<FragmentRewardAskBinding, RewardState>() {

    /**
     * Scoped to the activity, so other fragments in the same activity get the same instance, along
     * with its game id and ready flag.
     */
    private val sharedViewModel: RewardSharedViewModel by activityViewModels()
    override fun getViewModel() = sharedViewModel

    lateinit var navigation: NavigationController

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentRewardAskBinding =
        FragmentRewardAskBinding::inflate

    override fun render(screenEvent: RewardState) {
        when (screenEvent) {
            is RewardState.Error -> handleErrors(null, sharedViewModel)
            is RewardState.Connecting -> {
                // The non-null assertions mean render must only run while the view exists.
                binding!!.loader.visibility = View.VISIBLE
                binding!!.loaderBg.visibility = View.VISIBLE
            }
            is RewardState.Checking -> {
                binding!!.loader.visibility = View.GONE
                binding!!.loaderBg.visibility = View.GONE
            }
            is RewardState.Play -> {
                navigation.navigate(
                    R.id.action_rewardAskFragment_to_gameQueueFragment,
                    bundleOf("gameId" to screenEvent.gameId),
                )
            }
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class inflates the binding here, so it is non-null from this point on.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        binding!!.run {
            actionWatch.setOnClickListener(app.listeners.NavigationClickListener(this@RewardAskFragment, 6))
            actionPlan.setOnClickListener {
                navigation.dismiss()
            }
        }

        arguments?.run {
            // getInt returns 0 when the argument is missing.
            val gameId = getInt("gameId")
            sharedViewModel.setGameId(gameId)
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to this screen, so playGame is called again each time
        // while ready is still false.
        if (!sharedViewModel.ready) {
            sharedViewModel.playGame()
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
