/*
 * Drives the loading step of a rewarded ad. After the view is created it asks the shared view
 * model to show an ad, then maps each RewardState it renders to an action. Loading initialises
 * IronSource for rewarded video and Ready plays the video. The outcome states navigate to the
 * fail, success or no-access screen.
 */
package games.my.cloud.feature_game_open.reward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.ui.NavigationController
import com.ironsource.mediationsdk.IronSource
import dagger.hilt.android.AndroidEntryPoint
import games.my.cloud.R
import talsaria.RewardLoadFragmentBase
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_game_open.databinding.FragmentRewardLoadBinding
import javax.inject.Inject
import talsaria.RewardState

@AndroidEntryPoint
class RewardLoadFragment: RewardLoadFragmentBase<FragmentRewardLoadBinding, RewardState>() {

    /**
     * This is the same activity-scoped instance that the fail and no-access fragments read, so
     * their states follow from what happens here.
     */
    private val sharedViewModel: RewardSharedViewModel by activityViewModels()
    override fun getViewModel() = sharedViewModel

    @Inject
    lateinit var navigation: NavigationController

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentRewardLoadBinding =
        FragmentRewardLoadBinding::inflate

    /**
     * NotGranted and Unavailable both lead to the fail screen; only Unavailable adds the "noAds"
     * argument that changes its title.
     */
    override fun render(screenEvent: RewardState) {
        when (screenEvent) {
            is RewardState.Error -> handleErrors(null, sharedViewModel)
            is RewardState.NotGranted -> navigation.navigate(R.id.action_rewardLoadFragment_to_rewardFailFragment)
            is RewardState.Unavailable -> {
                navigation.navigate(
                    R.id.action_rewardLoadFragment_to_rewardFailFragment,
                    bundleOf("error" to "noAds")
                )
            }
            is RewardState.Rewarded -> {
                // Rewarded is the only state that leads to the success screen.
                navigation.navigate(R.id.action_rewardLoadFragment_to_rewardSuccessFragment)
            }
            is RewardState.Ready -> IronSource.showRewardedVideo()
            is RewardState.Available -> {
                // Available leads to the no-access screen.
                navigation.navigate(R.id.action_rewardLoadFragment_to_rewardNoAccessFragment)
            }
            is RewardState.Loading -> {
                // IronSource app key
                IronSource.init(
                    activity,
                    "YOUR_IRONSOURCE_APP_KEY",
                    IronSource.AD_UNIT.REWARDED_VIDEO
                )
            }
            else -> Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after the base setup and on each view creation, so recreating the view
        // requests the ad again.
        sharedViewModel.showAd()
    }

}
