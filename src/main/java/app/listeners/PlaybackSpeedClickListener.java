/*
 * Handles a tap on one speed entry by index. Unless the index equals the adapter's c, the stored
 * value is turned into a speed and passed on; D0 is dismissed in every case.
 */
package app.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class PlaybackSpeedClickListener implements View.OnClickListener {
    public final StyledPlayerControlView.e_2 speedAdapter;
    public final int index;

    @Override
    public void onClick(View view) {
        if (this.index != this.speedAdapter.c) {
            // The cast comes before the division, so a stored 150 gives 1.5.
            float speed = (float) this.speedAdapter.b[this.index] / 100.0F;
            StyledPlayerControlView.b(this.speedAdapter.this$0, speed);
        }

        this.speedAdapter.this$0.D0.dismiss();
    }

    public PlaybackSpeedClickListener(StyledPlayerControlView.e_2 speedAdapter, int index) {
        this.speedAdapter = speedAdapter;
        this.index = index;
    }
}
