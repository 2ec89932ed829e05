/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

import android.content.Intent;
import android.widget.FrameLayout;

import com.my.target.common.MyTargetActivity;

import java.lang.ref.WeakReference;

/** The base of fullscreen ad engines: the activity's life cycle, and dismissing the ad. */
public abstract class BaseAdEngine implements AdEngine {
    public final AdEngine.Listener listener;
    /** Whether the activity is resumed. */
    public boolean started;
    private WeakReference<MyTargetActivity> activityRef;

    public BaseAdEngine(AdEngine.Listener listener) {
        this.listener = listener;
    }

    public void onCreate(MyTargetActivity activity, Intent intent, FrameLayout container) {
        activityRef = new WeakReference<>(activity);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        activityRef = null;
    }

    public abstract boolean isFullscreen();

    /** Finishes the activity and tells the listener. */
    public void dismiss() {
        MyTargetActivity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            activity.finish();
        }
        listener.onDismiss();
    }
}
