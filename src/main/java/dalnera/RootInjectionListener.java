package dalnera;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import games.my.cloud.dalnera.RootActivity;

public class RootInjectionListener implements OnContextAvailableListener {
    public final InjectableRootActivity activity;

    public RootInjectionListener(InjectableRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        InjectableRootActivity activity = this.activity;
        // The flag is set before injecting, so injection runs at most once, and is not retried if
        // injectRootActivity throws.
        if (!activity.injected) {
            // The activity must be a RootActivity, or the cast below fails.
            activity.injected = true;
            ((RootInjector) activity.getComponent()).injectRootActivity((RootActivity) activity);
        }
    }
}
