/*
 * Sends a click on the reward success screen to the fragment's view model, which starts the game.
 * The clicked view itself is never read.
 */
package games.my.cloud.feature_game_open.reward;

import android.view.View;

import checks.Checks;

public final class RewardPlayClickListener implements View.OnClickListener {
  public final RewardSuccessFragment fragment;

  public RewardPlayClickListener(RewardSuccessFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    RewardSuccessFragment fragment = this.fragment;
    int defaultIndex = RewardSuccessFragment.defaultIndex;
    Checks.checkNotNullParameter(fragment, "this$0");
    fragment.getViewModel().playGame();
  }
}
