/*
 * Keeps a player-control popup placed against its anchor view: when the anchor's width or height
 * changes while D0 is showing, it calls s() and moves D0 to offsets computed from the current
 * sizes.
 */
package app.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import java.util.Objects;

public final class PopupLayoutChangeListener implements View.OnLayoutChangeListener {
    public final StyledPlayerControlView playerControlView;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        StyledPlayerControlView playerView = this.playerControlView;
        int unusedQ0 = StyledPlayerControlView.Q0;
        Objects.requireNonNull(playerView);
        // Reposition the open popup when the anchor's size changes.
        if ((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) && playerView.D0.isShowing()) {
            playerView.s();
            // With a view width of 1000, a D0 width of 300 and F0 of 20, newX is 680 and newY is
            // minus D0's height minus 20.
            int newX = playerView.getWidth() - playerView.D0.getWidth() - playerView.F0;
            int newY = -playerView.D0.getHeight() - playerView.F0;
            playerView.D0.update(view, newX, newY, -1, -1);
        }
    }

    public PopupLayoutChangeListener(final StyledPlayerControlView playerControlView) {
        this.playerControlView = playerControlView;
    }
}
