package dalnera;

import android.content.Context;

import contextaware.ContextAvailableListener;
import games.my.cloud.dalnera.RootActivity;

public class RootInjectionListener implements ContextAvailableListener {
    public final InjectableRootActivity activity;

    public RootInjectionListener(InjectableRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        InjectableRootActivity activity = this.activity;
        // The flag is set before injecting, so injection runs at most once, and is not retried if
        // injectActivity throws.
        if (!activity.injected) {
            // The activity must be a RootActivity, or the cast below fails.
            activity.injected = true;
            ((RootInjector) activity.getComponent()).injectActivity((RootActivity) activity);
        }
    }
}
