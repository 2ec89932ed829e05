/*
 * Declares the Hilt injection method for members of RewardFailFragment.
 */
package talsaria;

import games.my.cloud.feature_game_open.reward.RewardFailFragment;

public interface RewardFailComponent {

    void injectRewardFailFragment(RewardFailFragment fragment);
}
