/*
 * Scales the game card's play button up when the observed view gains focus and back down when it
 * loses focus. It picks one of two animation resources and plays it on the button. The button is
 * always the binding's actionPlay, whichever view the listener is registered on.
 */
package app.state;

import android.view.View;

import com.google.android.material.button.MaterialButton;

import games.my.cloud.R;
import games.my.cloud.base.extentions.AppExtentionsKt;
import games.my.cloud.feature_game_open.game_card.GameCardFragment;

import app.ui.BindingFragment;

import games.my.cloud.feature_game_open.databinding.FragmentGameCardBinding;

import checks.Checks;

public final class GameCardFocusListener implements View.OnFocusChangeListener {
    public final GameCardFragment fragment;

    public GameCardFocusListener(final GameCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        BindingFragment tmp = fragment;
        int unset = GameCardFragment.UNSET;
        Checks.checkNotNullParameter(tmp, "this$0");
        MaterialButton button;
        int animation;
        // Both branches read the same button and differ only in the animation, so the button's
        // scale follows focus as a remote moves across the screen.
        if(hasFocus) {
            Checks.checkNotNull(tmp.getBinding());
            button = ((FragmentGameCardBinding)tmp.getBinding()).actionPlay;
            Checks.checkNotNullExpressionValue(button, "binding.actionPlay");
            animation = R.anim.scale_primary_focused_tv;
        } else {
            Checks.checkNotNull(tmp.getBinding());
            button = ((FragmentGameCardBinding)tmp.getBinding()).actionPlay;
            Checks.checkNotNullExpressionValue(button, "binding.actionPlay");
            animation = R.anim.scale_primary_unfocused_tv;
        }

        AppExtentionsKt.playAnimation(button, animation);
    }
}
