/*
 * Fades a ControlsLayout's background, center controls and minimal controls together, setting each
 * frame's animated value as the alpha of whichever of the three views exist.
 */
package app.listeners;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class ControlsFadeListener implements ValueAnimator.AnimatorUpdateListener {

    public final ControlsLayout controls;

    public ControlsFadeListener(ControlsLayout layout) {
        controls = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator arg0) {
        Objects.requireNonNull(controls);
        // This assumes a float-valued animator; an int animator would fail the cast.
        float alpha = (float) (arg0.getAnimatedValue());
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
