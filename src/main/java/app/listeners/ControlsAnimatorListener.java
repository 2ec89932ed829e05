/*
 * Forwards each frame of a ValueAnimator to a ControlsLayout, reading the animated value as a
 * float alpha. The kind picks whether the layout's applyAnimatedValue handles that alpha or the
 * listener fades three control views itself.
 */
package app.listeners;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class ControlsAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final ControlsLayout controls;

    public ControlsAnimatorListener(ControlsLayout layout, int kind) {
        this.kind = kind;
        controls = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator arg0) {
        // Kind 0 delegates to the layout. Every other kind takes the default branch, so all
        // nonzero kinds behave alike.
        switch (kind) {
            case 0: {
                Objects.requireNonNull(controls);
                // The cast needs a float-valued animator, such as one made with ofFloat; any other
                // value type throws ClassCastException.
                final float alpha = (float) (arg0.getAnimatedValue());
                controls.applyAnimatedValue(alpha);
                break;
            }
            default: {
                Objects.requireNonNull(controls);
                float alpha = (float) (arg0.getAnimatedValue());
                // Each of the three views may be absent; absent ones are skipped, and present ones
                // all get the same alpha.
                if (controls.controlsBackground != null) {
                    controls.controlsBackground.setAlpha(alpha);
                }
                if (controls.centerControls != null) {
                    controls.centerControls.setAlpha(alpha);
                }
                if (controls.minimalControls != null) {
                    controls.minimalControls.setAlpha(alpha);
                }
            }
        }
    }
}
