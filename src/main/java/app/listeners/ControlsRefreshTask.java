/*
 * Runnable posted for a ControlsLayout. Kind 0 starts the main-bar hide animation and schedules
 * the controller hide 2000 ms later. Any other kind repacks buttons: it pulls the extra row back
 * into the basic row, then moves buttons from the front of the basic row into the extra row until
 * the rest fit. The overflow button is shown only when something had to move.
 */
package app.listeners;

import android.view.View;

import java.util.ArrayList;

public final class ControlsRefreshTask implements Runnable {

    public final int kind;
    public final ControlsLayout controls;

    public ControlsRefreshTask(ControlsLayout layout, int kind) {
        this.kind = kind;
        this.controls = layout;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                final ControlsLayout layout = controls;
                layout.hideMainBarAnimator.start();
                layout.postDelayedHide(layout.hideControllerRunnable, 2000L);
                break;
            }
            default: {
                // Buttons can only move when both containers exist, so the task stops without
                // them.
                if (controls.basicControls == null || controls.extraControls == null) return;
                int availableWidth = controls.controlView.getWidth() - controls.controlView.getPaddingLeft() - controls.controlView.getPaddingRight();
                // Move everything except the last extra control back into the basic controls.
                while (controls.extraControls.getChildCount() > 1) {
                    // Each pass takes the child just before the last and inserts it at index 0 of
                    // the basic controls, which keeps the original order. For example, extra
                    // children A, B, C, Z leave Z in place and put A, B, C at the front.
                    int lastPosition = controls.extraControls.getChildCount() - 2;
                    View view = controls.extraControls.getChildAt(lastPosition);
                    controls.extraControls.removeViewAt(lastPosition);
                    controls.basicControls.addView(view, 0);
                }
                if (controls.overflowShowButton != null) {
                    // The overflow button is hidden first and shown again below only if buttons
                    // still do not fit.
                    controls.overflowShowButton.setVisibility(View.GONE);
                }

                // The width sum covers the time view and every basic child except the last. The
                // second loop uses the same count, so that last child is never moved.
                int totalWidth = ControlsLayout.getWidthWithMargins(controls.timeView);
                int usableChildCount = controls.basicControls.getChildCount() - 1; // size == lastIndex + 1, lastIndex == size - 1, lastChild == getChild(size - 1) == getChild(lastIndex)
                for (int i = 0; i < usableChildCount; ++i) {
                    View view = controls.basicControls.getChildAt(i);
                    totalWidth += ControlsLayout.getWidthWithMargins(view);
                }

                // When everything fits, a visible extra scroll view is faded out, unless it is
                // already hiding. The show animation is cancelled first so the two animators do
                // not run together.
                if (totalWidth <= availableWidth) {
                    if (controls.extraControlsScrollView != null && controls.extraControlsScrollView.getVisibility() == View.VISIBLE && !controls.overflowHideAnimator.isStarted()) {
                        controls.overflowShowAnimator.cancel();
                        controls.overflowHideAnimator.start();
                    }
                    break;
                }
                // Once buttons must move, the overflow button also takes room, so its width is
                // added before any button is taken away.
                if (controls.overflowShowButton != null) {
                    controls.overflowShowButton.setVisibility(View.VISIBLE);
                    totalWidth += ControlsLayout.getWidthWithMargins(controls.overflowShowButton);
                }
                ArrayList<View> buttonList = new ArrayList<>();
                // Buttons are taken from the front, and each one's width is subtracted until the
                // total fits. For example, with 500 available, a total of 620 and buttons 80 wide,
                // two buttons go and 460 remains.
                for (int i = 0; i < usableChildCount; ++i) {
                    View view = controls.basicControls.getChildAt(i);
                    totalWidth -= ControlsLayout.getWidthWithMargins(view);
                    buttonList.add(view);
                    if (totalWidth <= availableWidth) {
                        break;
                    }
                }
                if (buttonList.isEmpty()) return;
                // The chosen buttons are the first buttonList.size() children, so one removeViews
                // call detaches them all before they are re-added.
                controls.basicControls.removeViews(0, buttonList.size());
                for (int i = 0; i < buttonList.size(); ++i) {
                    // Each moved button is inserted before the extra row's last child, so that
                    // child stays at the end.
                    int lastPosition = controls.extraControls.getChildCount() - 1;
                    controls.extraControls.addView(buttonList.get(i), lastPosition);
                }
            }
        }
    }
}
