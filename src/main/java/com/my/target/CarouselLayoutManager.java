/*
 * Lays out children in a horizontal row. Every child gets the same computed itemWidth, and its
 * height is the container height minus sidePadding above and below. itemWidth comes from the first
 * child measured after the container size changes. Half of itemSpacing is added as a margin
 * between neighbours. After each layout pass the scroll listener, cast to CarouselLayoutHandler,
 * is notified.
 */
package com.my.target;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import carousel.CarouselLayoutHandler;
import core.ScreenUtils;

/**
 * Horizontal layout manager that splits its width into equally wide items.
 */
public class CarouselLayoutManager extends LinearLayoutManager {

    /**
     * Pixel value of 4dp. It is used as the vertical padding, so children measure at height minus
     * twice this.
     */
    public final int sidePadding;

    public ScrollListener scrollListener;
    /**
     * Zero until the first measure; any value of zero or less forces a new computation.
     */
    public int itemWidth;

    public int lastHeight;
    /**
     * Only checked for being positive, to tell whether a measurement has been done yet.
     */
    public int lastMeasuredHeight;
    public int lastMeasuredWidth;
    /**
     * In dp, and halved by integer division: a spacing of 5 gives 2dp on each side.
     */
    public int itemSpacing;

    public CarouselLayoutManager(Context context) {
        // horizontal orientation
        super(context, 0, false);
        sidePadding = new ScreenUtils(context).dp(4);
    }

    @Override
    public void measureChildWithMargins(@NonNull View child, int widthUsed, int heightUsed) {
        int height = getHeight();
        int width = getWidth();

        // Recomputes only when the container size changes or no valid width exists yet; otherwise
        // the cached itemWidth is reused.
        if (height != lastHeight || width != lastMeasuredWidth || itemWidth <= 0 || lastMeasuredHeight <= 0) {
            final int desiredMeasuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            final int desiredMeasuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

            // initially measure child, to set it height
            child.measure(desiredMeasuredWidth, desiredMeasuredHeight);

            // split width into equal pieces
            float floats = (float) width / (float) child.getMeasuredWidth();

            if (floats > 1) {
                // Fits floor(floats) items plus half of one more, so the next item peeks in.
                // Example: width 1080 and child 300 give floats 3.6, so 1080 / 3.5 = 308. A child
                // of width 0 gives an infinite ratio and itemWidth 0, which forces a recomputation
                // on the next call.
                itemWidth = (int) (width / (Math.floor(floats) + 0.5));
            } else {
                // child is at least as wide as the parent
                itemWidth = (int) (width / 1.5f);
            }

            this.lastMeasuredHeight = height;
            this.lastMeasuredWidth = width;
            this.lastHeight = height;
        }

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        // The first attached child gets no left margin, and the last adapter position gets no
        // right margin.
        if (child != getChildAt(0)) {
            lp.leftMargin = ScreenUtils.dpToPx(itemSpacing / 2, child.getContext());
        }

        if (getPosition(child) != getItemCount() - 1) {
            lp.rightMargin = ScreenUtils.dpToPx(itemSpacing / 2, child.getContext());
        }

        // Because horizontal scrolling is on and itemWidth is not negative, this yields an EXACTLY
        // spec of itemWidth, whatever width the child wanted.
        int widthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(width, getWidthMode(), 0,
                itemWidth, canScrollHorizontally());
        // Vertical scrolling is off here, so the requested height becomes the child's size when
        // the container height is exact.
        int heightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(height, getHeightMode(), sidePadding,
                height - 2 * sidePadding, canScrollVertically());

        child.measure(widthSpec, heightSpec);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (scrollListener != null) {
            ((CarouselLayoutHandler) scrollListener).onLayoutCompleted();
        }
    }

    /**
     * Notified when a layout pass is completed.
     */
    public interface ScrollListener {
    }
}
