/*
 * Moves focus from the game card down into its row of buttons when the D-pad down key reaches the
 * view this listener watches. The key counts as handled only on the path where buttonsContainer
 * has children. Any other key, or a down press when the container is absent or empty, returns
 * false so normal focus handling goes on.
 */
package app.state;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import games.my.cloud.feature_game_open.game_card.GameCardFragment;

import app.ui.BindingFragment;

import games.my.cloud.feature_game_open.databinding.FragmentGameCardBinding;

import checks.Checks;

public final class GameCardKeyListener implements View.OnKeyListener {
    public final GameCardFragment fragment;

    public GameCardKeyListener(final GameCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        BindingFragment tmp = fragment;
        int unset = GameCardFragment.UNSET;
        Checks.checkNotNullParameter(tmp, "this$0");
        // Key-down and key-up events both pass the key test, because the event's action is never
        // checked.
        boolean handled = true;
        // D-pad down moves focus to the first button, if there is one
        if(keyCode == 20) {
            Checks.checkNotNull(tmp.getBinding());
            boolean hasButtons = false;
            ViewGroup container = ((FragmentGameCardBinding)tmp.getBinding()).buttonsContainer;
            if(container != null && container.getChildCount() != 0) {
                hasButtons = true;
            }

            if(hasButtons) {
                Checks.checkNotNull(tmp.getBinding());
                container = ((FragmentGameCardBinding)tmp.getBinding()).buttonsContainer;
                // The container is read again here; if it is now absent, the key is still reported
                // as handled without moving focus.
                if(container == null) {
                    return handled;
                }
                View firstChild = container.getChildAt(0);
                if(firstChild == null) {
                    // getChildAt returns null for an index past the end, so a missing first child
                    // is reported as the out-of-range index error a list lookup would give.
                    throw new IndexOutOfBoundsException(android.support.v4.media.StringBuilders.startingWith("Index: ", 0, ", Size: ")
                            .append(container.getChildCount()).toString());
                }
                firstChild.requestFocus();
                return handled;
            }
        }
        return false;
    }
}
