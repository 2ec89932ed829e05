/*
 * Base for service modules that need no activity lifecycle hooks: the four callbacks are left
 * empty, and subclasses override only the ones they use.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;

public abstract class MRGSAdapterModule implements ServiceModule {

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }
}
