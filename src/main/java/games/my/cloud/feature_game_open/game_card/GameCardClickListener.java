/*
 * One click handler serves two controls of the game card screen, and the action code fixed at
 * construction picks the behaviour. Code 0 records in the view model that the screen was opened
 * and then dismisses it. Any other code forgets the remembered game id and reports a launcher
 * change click to the view model.
 */
package games.my.cloud.feature_game_open.game_card;

import android.view.View;

import checks.Checks;

public final class GameCardClickListener implements View.OnClickListener {
  public final GameCardFragment fragment;
  public final int action;

  public GameCardClickListener(GameCardFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0: {
        GameCardFragment fragment = (GameCardFragment) this.fragment;
        int defaultIndex = GameCardFragment.UNSET;
        Checks.checkNotNullParameter(fragment, "this$0");
        // Marked before dismissing, so the view model is told while the fragment is still showing.
        fragment.getViewModel().markScreenOpened();
        fragment.getNavigation().dismiss();
      }
      break;
      default: {
        GameCardFragment fragment = (GameCardFragment) this.fragment;
        int defaultIndex = GameCardFragment.UNSET;
        Checks.checkNotNullParameter(fragment, "this$0");
        // Cleared before the view model is notified of the launcher change.
        fragment.lastGameId = null;
        fragment.getViewModel().onChangeLauncherClicked();
      }
      break;
    }
  }
}
