/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import sc.StatHolder;

/**
 * Watches a view until at least the given share of it is on screen, then sends the "viewable"
 * stats and tells the listener once.
 */
public class ViewabilityTracker implements ViewTreeObserver.OnPreDrawListener {
    public final float visibleShare;
    public final StatHolder stats;
    public Listener listener;
    private View view;
    private boolean viewed;

    public ViewabilityTracker(float visibleShare, StatHolder stats) {
        this.visibleShare = visibleShare;
        this.stats = stats;
    }

    public static ViewabilityTracker create(float visibleShare, StatHolder stats) {
        return new ViewabilityTracker(visibleShare, stats);
    }

    public void trackView(View view) {
        stopTracking();
        this.view = view;
        view.getViewTreeObserver().addOnPreDrawListener(this);
        check();
    }

    public void stopTracking() {
        if (view != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            view = null;
        }
    }

    @Override
    public boolean onPreDraw() {
        check();
        return true;
    }

    private void check() {
        if (viewed || view == null || !view.isShown()) {
            return;
        }
        Rect rect = new Rect();
        long area = (long) view.getWidth() * view.getHeight();
        if (area <= 0 || !view.getGlobalVisibleRect(rect) || (float) rect.width() * rect.height() < visibleShare * area) {
            return;
        }
        viewed = true;
        core.StatHelper.sendStat(stats.getStats("viewable"), view.getContext());
        if (listener != null) {
            listener.onAdStarted();
        }
    }

    public abstract static class Listener {
        /** The ad has become viewable. */
        public abstract void onAdStarted();
    }
}
