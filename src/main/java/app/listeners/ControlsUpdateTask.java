/*
 * Runnable that acts on a ControlsLayout by kind. Kind 0 hides the controller and kind 1 starts
 * the progress-bar hide animation. Every other kind applies the layout's current isMinimalMode to
 * the minimal controls, the time bar's bottom margin and state, and the visibility of each shown
 * button.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import games.my.cloud.R;

public final class ControlsUpdateTask implements Runnable {

    public final int kind;
    public final ControlsLayout controls;

    public ControlsUpdateTask(ControlsLayout layout, int kind) {
        this.kind = kind;
        this.controls = layout;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                controls.hideController();
                break;
            }
            case 1: {
                controls.hideProgressBarAnimator.start();
                break;
            }
            default: {
                if (controls.minimalControls != null) {
                    // INVISIBLE rather than GONE, so the minimal controls keep their layout space
                    // while hidden.
                    controls.minimalControls.setVisibility(controls.isMinimalMode ? View.VISIBLE : View.INVISIBLE);
                }

                if (controls.timeBar != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) controls.timeBar.getLayoutParams();
                    int bottomMargin = controls.controlView.getResources().getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom);
                    // In minimal mode the time bar has no bottom margin; otherwise it gets the
                    // exo_styled_progress_margin_bottom dimension in pixels.
                    params.bottomMargin = controls.isMinimalMode ? 0 : bottomMargin;
                    controls.timeBar.setLayoutParams(params);

                    // Only a DefaultTimeBar gets this state update. Minimal mode is checked first
                    // and uxState 1 second, and uxState 3 leaves the bar as it is.
                    if (controls.timeBar instanceof DefaultTimeBar) {
                        DefaultTimeBar timeBar = (DefaultTimeBar) controls.timeBar;
                        if (controls.isMinimalMode) {
                            timeBar.d(true);
                        } else if (controls.uxState == 1) {
                            timeBar.d(false);
                        } else if (controls.uxState != 3) {
                            if (timeBar.E.isStarted()) {
                                timeBar.E.cancel();
                            }
                            timeBar.G = false;
                            timeBar.F = 1.0f;
                            timeBar.invalidate(timeBar.a);
                        }
                    }
                }

                for (View button : controls.shownButtons) {
                    // A button is hidden only when minimal mode is on and shouldHideInMinimalMode
                    // accepts it, so leaving minimal mode makes every shown button visible again.
                    button.setVisibility(controls.isMinimalMode && controls.shouldHideInMinimalMode(button) ? View.INVISIBLE : View.VISIBLE);
                }

                break;
            }
        }
    }
}
