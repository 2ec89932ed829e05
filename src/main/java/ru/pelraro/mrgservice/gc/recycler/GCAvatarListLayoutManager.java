/*
 * Lays out a linear list in which the child nearest the centre is drawn at full scale and opacity,
 * and every other visible child at 0.8 scale and 0.7 alpha. scaleCenterView restyles the children
 * after each completed layout and after each scroll step on either axis. Scrolling is gated by
 * inLayoutPass: onLayoutChildren sets it and onLayoutCompleted clears it once scaling is done. The
 * two orientation helpers measure child positions along their own axis.
 */
package ru.pelraro.mrgservice.gc.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GCAvatarListLayoutManager extends LinearLayoutManager {

    /**
     * While this flag is false, canScrollHorizontally() and canScrollVertically() return false
     * whatever the superclass says. onLayoutChildren sets the flag, and onLayoutCompleted clears it
     * after scaling.
     */
    public boolean inLayoutPass = true;

    public GCAvatarListLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        inLayoutPass = true;
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // Runs first so the children are placed before their distance from the centre is measured.
        super.onLayoutCompleted(state);
        // canScrollHorizontally() is read before the flag is cleared, so here it still follows the
        // superclass.
        scaleCenterView(canScrollHorizontally(), canScrollHorizontally() ? horizontalHelper : verticalHelper);
        inLayoutPass = false;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler,
                  RecyclerView.State state) {
        // Scales after the superclass has shifted the children, so the emphasis follows their new
        // positions.
        int i = super.scrollHorizontallyBy(dx, recycler, state);
        scaleCenterView(true, horizontalHelper);
        return i;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler,
                  RecyclerView.State state) {
        int i = super.scrollVerticallyBy(dy, recycler, state);
        scaleCenterView(false, verticalHelper);
        return getOrientation() == HORIZONTAL ? 0 : i;
    }

    @Override
    public boolean canScrollHorizontally() {
        return inLayoutPass && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return inLayoutPass && super.canScrollVertically();
    }

    /**
     * Every child is reset to the dimmed style first, then only the child with the smallest
     * absolute offset from viewCenter is restored; because the comparison is strict, a tie goes to
     * the earliest child.
     */
    public final void scaleCenterView(boolean isHorizontal, OrientationHelper helper) {
        int childCount = getChildCount();
        // An empty list has no child to emphasise.
        if (childCount == 0) {
            return;
        }
        int viewCenter;
        // For example, a start of 16 and a total space of 300 give a centre of 16 + 300 / 2 = 166.
        if (getClipToPadding()) {
            viewCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            // Without clip-to-padding the centre is half the end coordinate, so an end of 320
            // gives 160.
            viewCenter = helper.getEnd() / 2;
        }

        View centerView = null;
        // Starting at MAX_VALUE lets the first child with any smaller offset become the candidate.
        int centerDifference = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            child.setScaleX(0.8f);
            child.setScaleY(0.8f);
            child.setAlpha(0.7f);

            int childStart = helper.getDecoratedStart(child);
            int childEnd = helper.getDecoratedEnd(child);
            int childSize = isHorizontal ? child.getWidth() : child.getHeight();
            int childCenter;
            // A child starting past 0 is measured from its start edge and any other from its end
            // edge. With start 100, size 60 and centre 166: 100 + 30 - 166 = -36, an offset of 36.
            // With end 40, size 60 and the same centre: 40 - 60 + 30 - 166 = -156.
            if (childStart > 0) {
                childCenter = childStart + childSize / 2 - viewCenter;
            } else {
                childCenter = childEnd - childSize + childSize / 2 - viewCenter;
            }

            int childCenterDifference = Math.abs(childCenter);
            if (childCenterDifference < centerDifference) {
                centerDifference = childCenterDifference;
                centerView = child;
            }
        }
        if (centerView != null) {
            centerView.setScaleX(1f);
            centerView.setScaleY(1f);
            centerView.setAlpha(1f);
        }
    }

    /**
     * These initialisers run after the LinearLayoutManager constructor returns, and each helper is
     * bound to this manager.
     */
    public final OrientationHelper horizontalHelper = OrientationHelper.createHorizontalHelper(this);
    public final OrientationHelper verticalHelper = OrientationHelper.createVerticalHelper(this);
}
