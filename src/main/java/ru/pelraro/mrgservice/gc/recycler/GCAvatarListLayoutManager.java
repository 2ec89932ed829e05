package ru.pelraro.mrgservice.gc.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u_2;
import androidx.recyclerview.widget.v_2;
import androidx.recyclerview.widget.w_2;

/**
 * After layout or scrolling, the child nearest the centre is drawn at full scale and opacity.
 * Every other child is drawn at 0.8 scale and 0.7 alpha.
 */
public class GCAvatarListLayoutManager extends LinearLayoutManager {

    /**
     * While this flag is false, q() and r() return false whatever the superclass says. H0 sets the
     * flag, and I0 clears it after scaling.
     */
    public boolean inLayoutPass = true;

    public GCAvatarListLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
    }

    @Override
    public void H0(RecyclerView.t_2 recycler, RecyclerView.x_2 state) {
        inLayoutPass = true;
        super.H0(recycler, state);
    }

    @Override
    public void I0(RecyclerView.x_2 state) {
        super.I0(state);
        // q() is read before the flag is cleared, so here it still follows super.q().
        scaleCenterView(q(), q() ? horizontalHelper : verticalHelper);
        inLayoutPass = false;
    }

    @Override
    public int Y0(int dx, RecyclerView.t_2 recycler,
                  RecyclerView.x_2 state) {
        int i = super.Y0(dx, recycler, state);
        scaleCenterView(true, horizontalHelper);
        return i;
    }

    @Override
    public int a1(int dy, RecyclerView.t_2 recycler,
                  RecyclerView.x_2 state) {
        int i = super.a1(dy, recycler, state);
        scaleCenterView(false, verticalHelper);
        return q == 0 ? 0 : i;
    }

    @Override
    public boolean q() {
        return inLayoutPass && super.q();
    }

    @Override
    public boolean r() {
        return inLayoutPass && super.r();
    }

    public final void scaleCenterView(boolean isHorizontal, w_2 helper) {
        int childCount = L();
        if (childCount == 0) {
            return;
        }
        int viewCenter;
        // For example, k() = 16 and l() = 300 give a centre of 16 + 300 / 2 = 166.
        if (N()) {
            viewCenter = helper.k() + helper.l() / 2;
        } else {
            viewCenter = helper.f() / 2;
        }

        View centerView = null;
        int centerDifference = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; ++i) {
            View child = K(i);
            child.setScaleX(0.8f);
            child.setScaleY(0.8f);
            child.setAlpha(0.7f);

            int childStart = helper.e(child);
            int childEnd = helper.b(child);
            int childSize = isHorizontal ? child.getWidth() : child.getHeight();
            int childCenter;
            // When the start edge is not positive, the centre is worked out from the end edge. For
            // example, end 40 and size 100 give 40 - 100 + 50 = -10 before viewCenter is
            // subtracted.
            if (childStart > 0) {
                childCenter = childStart + childSize / 2 - viewCenter;
            } else {
                childCenter = childEnd - childSize + childSize / 2 - viewCenter;
            }

            int childCenterDifference = Math.abs(childCenter);
            // The comparison is strict, so on a tie the earlier child stays selected.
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

    public final w_2 horizontalHelper = new u_2(this);
    public final w_2 verticalHelper = new v_2(this);
}
