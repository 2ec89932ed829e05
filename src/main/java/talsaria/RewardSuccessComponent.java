/*
 * Declares the Hilt injection method for members of RewardSuccessFragment.
 */
package talsaria;

import games.my.cloud.feature_game_open.reward.RewardSuccessFragment;

public interface RewardSuccessComponent {

    void injectRewardSuccessFragment(RewardSuccessFragment fragment);
}
