/*
 * Declares the Hilt injection method for members of RewardAskFragment.
 */
package talsaria;

import games.my.cloud.feature_game_open.reward.RewardAskFragment;

public interface RewardAskComponent {

    void injectRewardAskFragment(RewardAskFragment fragment);
}
