/*
 * Forwards each frame of a float animation to one target chosen by kind: kind 0 stores it in a
 * DefaultTimeBar and redraws, and any other kind passes it to a ControlsLayout as progress.
 */
package app.listeners;

import android.animation.ValueAnimator;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import java.util.Objects;

public final class SwitchingAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public SwitchingAnimatorUpdateListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The kind selects which target receives the animated value.
        switch (kind) {
            case 0:
                DefaultTimeBar t = (DefaultTimeBar) this.target;
                int i = DefaultTimeBar.P;
                Objects.requireNonNull(t);
                // The animator must produce Float values, or this cast and the one in the default
                // branch fail at runtime.
                t.F = (Float) animation.getAnimatedValue();
                t.invalidate(t.a);
                break;
            default:
                ControlsLayout view = (ControlsLayout) this.target;
                Objects.requireNonNull(view);
                view.setProgress((Float) animation.getAnimatedValue());
                break;
        }
    }
}
