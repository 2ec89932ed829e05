/*
 * Runs on every layout change of the watched view. It compares the control view's inner size with
 * what the full controls need, flips the layout's minimal mode when that answer changes, and posts
 * the follow-up work instead of changing views during layout.
 */
package app.listeners;

import android.view.View;

public final class ControlsLayoutListener implements View.OnLayoutChangeListener {

    public final ControlsLayout controls;

    public ControlsLayoutListener(ControlsLayout layout) {
        controls = layout;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Padding is taken off so only the content area counts. For example, a width of 1080 with
        // 24 padding on each side leaves 1032.
        final int availableWidth = controls.controlView.getWidth() - controls.controlView.getPaddingLeft() - controls.controlView.getPaddingRight();
        final int availableHeight = controls.controlView.getHeight() - controls.controlView.getPaddingBottom() - controls.controlView.getPaddingTop();

        int requiredWidth = ControlsLayout.getWidthWithMargins(controls.centerControls);
        requiredWidth -= controls.centerControls != null ? (controls.centerControls.getPaddingLeft() + controls.centerControls.getPaddingRight()) : 0;
        // The width needed is the larger of two values: the center controls without their own
        // padding, or the time view and the overflow button side by side.
        requiredWidth = Math.max(requiredWidth, ControlsLayout.getWidthWithMargins(controls.timeView) + ControlsLayout.getWidthWithMargins(controls.overflowShowButton));

        int requiredHeight = ControlsLayout.getHeightWithMargins(controls.centerControls);
        // The bottom bar's height is counted twice on top of the center controls' height, and the
        // center controls' vertical padding is then removed.
        requiredHeight += ControlsLayout.getHeightWithMargins(controls.bottomBar) * 2;
        requiredHeight -= controls.centerControls != null ? (controls.centerControls.getPaddingBottom() + controls.centerControls.getPaddingTop()) : 0;

        // Switch to the minimal layout when the full controls no longer fit.
        final boolean isCrampedNow = availableWidth <= requiredWidth || availableHeight <= requiredHeight;
        if (controls.isMinimalMode != isCrampedNow) {
            controls.isMinimalMode = isCrampedNow;
            // Kind 2 runs ControlsUpdateTask's default branch after this layout pass, applying the
            // new mode to the minimal views, the time bar and the buttons.
            view.post(new ControlsUpdateTask(controls, 2));
        }

        final int previousWidth = oldRight - oldLeft;
        final int currentWidth = right - left;
        final boolean widthChanged = previousWidth != currentWidth;
        // A width change redistributes buttons through ControlsRefreshTask's default branch only
        // in full mode; in minimal mode it does nothing here.
        if (!controls.isMinimalMode && widthChanged) {
            view.post(new ControlsRefreshTask(controls, 1));
        }
    }
}
