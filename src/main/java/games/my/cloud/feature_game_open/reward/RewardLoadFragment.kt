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
import games.my.cloud.base.BaseFragment
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_game_open.databinding.FragmentRewardLoadBinding
import javax.inject.Inject
import talsaria.RewardScreenEvent

@AndroidEntryPoint
class RewardLoadFragment: BaseFragment<RewardScreenEvent, FragmentRewardLoadBinding, RewardSharedViewModel>() {

    /**
     * Shared with the fail and no-access screens through the activity.
     */
    override val viewModel: RewardSharedViewModel by activityViewModels()

    @Inject
    lateinit var navigation: NavigationController

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentRewardLoadBinding =
        FragmentRewardLoadBinding::inflate

    override fun handleScreenEvent(screenEvent: RewardScreenEvent) {
        when (screenEvent) {
            is RewardScreenEvent.Error -> handleErrors(null, viewModel)
            is RewardScreenEvent.Fail -> navigation.navigate(R.id.action_rewardLoadFragment_to_rewardFailFragment)
            is RewardScreenEvent.NoAds -> {
                // "noAds" must match the string RewardFailFragment compares against.
                navigation.navigate(
                    R.id.action_rewardLoadFragment_to_rewardFailFragment,
                    bundleOf("error" to "noAds")
                )
            }
            is RewardScreenEvent.Success -> {
                navigation.navigate(R.id.action_rewardLoadFragment_to_rewardSuccessFragment)
            }
            is RewardScreenEvent.ShowVideo -> IronSource.showRewardedVideo()
            is RewardScreenEvent.NoAccess-> {
                navigation.navigate(R.id.action_rewardLoadFragment_to_rewardNoAccessFragment)
            }
            is RewardScreenEvent.InitSdk -> {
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
        // This runs on every view creation, including when the view is rebuilt after returning
        // from the back stack. Each time it asks for an ad again.
        viewModel.showAd()
    }

}
