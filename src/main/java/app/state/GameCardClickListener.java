/*
 * Routes clicks on the game card screen to one of two actions, picked by the mode given at
 * construction. Mode 0 asks the fragment's view model to start play with no launcher id. Any other
 * mode pauses the preview player and swaps the preview controls so only the play control is left
 * visible. In that mode the fragment's binding is read three times and must be non-null on each
 * read, so the click has to arrive while the fragment's view exists.
 */
package app.state;

import android.view.View;

import games.my.cloud.feature_game_open.game_card.GameCardFragment;

import games.my.cloud.feature_game_open.databinding.FragmentGameCardBinding;

import com.google.android.exoplayer2.Player;

import checks.Checks;

public final class GameCardClickListener implements View.OnClickListener {
    public final GameCardFragment fragment;
    // 0: start the game, otherwise: pause the preview video
    public final int mode;

    public GameCardClickListener(final GameCardFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0: {
                GameCardFragment tmp = fragment;
                int unset = GameCardFragment.UNSET;
                Checks.checkNotNullParameter(tmp, "this$0");
                tmp.getViewModel().onPlayClicked(null);
                return;
            }
            default: {
                GameCardFragment thiz = fragment;
                int unset = GameCardFragment.UNSET;
                Checks.checkNotNullParameter(thiz, "this$0");
                // The buffering bar is hidden too (visibility 8 is View.GONE), so a paused preview
                // shows no loading spinner even if it was still buffering.
                Checks.checkNotNull(thiz.getBinding());
                View target = ((FragmentGameCardBinding)thiz.getBinding()).bufferingBar;
                Checks.checkNotNullExpressionValue(target, "binding.bufferingBar");
                target.setVisibility(8);
                // The player can be null, for example before the preview has been set up; then
                // only the controls change.
                Player player = thiz.player;
                if (player != null) {
                    // setPlayWhenReady(false) pauses playback without releasing the player.
                    player.setPlayWhenReady(false);
                }

                Checks.checkNotNull(thiz.getBinding());
                target = ((FragmentGameCardBinding)thiz.getBinding()).videoPause;
                Checks.checkNotNullExpressionValue(target, "binding.videoPause");
                target.setVisibility(8);
                Checks.checkNotNull(thiz.getBinding());
                target = ((FragmentGameCardBinding)thiz.getBinding()).videoPlay;
                Checks.checkNotNullExpressionValue(target, "binding.videoPlay");
                // Visibility 0 is View.VISIBLE: after pausing, only the play control remains on
                // screen.
                target.setVisibility(0);
                return;
            }
        }
    }
}
