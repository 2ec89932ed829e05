/*
 * Declares the Hilt injection method for members of RewardNoAccessFragment.
 */
package talsaria;

import games.my.cloud.feature_game_open.reward.RewardNoAccessFragment;

public interface RewardNoAccessComponent {

    void injectRewardNoAccessFragment(RewardNoAccessFragment fragment);
}
