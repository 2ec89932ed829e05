/*
 * Declares the Hilt injection method for members of RewardLoadFragment.
 */
package talsaria;

import games.my.cloud.feature_game_open.reward.RewardLoadFragment;

public interface RewardLoadComponent {

    void injectRewardLoadFragment(RewardLoadFragment fragment);
}
