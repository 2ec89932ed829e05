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
import talsaria.RewardScreenEvent
import app.ui.NavigationController

class RewardAskFragment : RewardAskFragmentBase<FragmentRewardAskBinding, RewardScreenEvent>() {

    /**
     * This view model is scoped to the activity, so other fragments in the same activity share its
     * state.
     */
    override val viewModel: RewardSharedViewModel by activityViewModels()

    lateinit var navigation: NavigationController

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRewardAskBinding
        get() = FragmentRewardAskBinding::inflate

    override fun handleScreenEvent(screenEvent: RewardScreenEvent) {
        when (screenEvent) {
            is RewardScreenEvent.ShowError -> handleErrors(null, viewModel)
            is RewardScreenEvent.ShowLoading -> {
                binding.loader.visibility = View.VISIBLE
                binding.loaderBg.visibility = View.VISIBLE
            }
            is RewardScreenEvent.HideLoading -> {
                binding.loader.visibility = View.GONE
                binding.loaderBg.visibility = View.GONE
            }
            is RewardScreenEvent.OpenGameQueue -> {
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
        // The base class inflates the binding here, and the listeners below need it to exist
        // first.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        binding.run {
            actionWatch.setOnClickListener {
                viewModel.playGame()
            }
            actionPlan.setOnClickListener {
                // The argument true is passed through to NavigationController.navigateUp
                // unchanged.
                navigation.navigateUp(true)
            }
        }

        arguments?.run {
            // A missing "gameId" argument reads as 0.
            val gameId = getInt("gameId")
            viewModel.setGameId(gameId)
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this screen retries playGame until the view model reports ready.
        if (!viewModel.ready) {
            viewModel.playGame()
        }
    }

    companion object {
        private const val DEFAULT_INT = 0
    }
}
