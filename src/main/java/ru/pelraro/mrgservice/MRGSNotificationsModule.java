package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

/**
 * Service module that starts the notification centre with the SDK's options (its "billing" picks
 * the push-token source) and the "MRGSNotifications" bundle (pushIcon, pushLargeIcon).
 */
class MRGSNotificationsModule implements ServiceModule {

    @Override
    public String getModuleId() {
        return "4.15.0:11335";
    }

    @Override
    public String getName() {
        return "MRGSNotificationsModule";
    }

    @Override
    public boolean onServiceInit(MRGService service, Bundle params, Bundle options) {
        Bundle config = new Bundle(params);
        Bundle own = options == null ? null : options.getBundle("MRGSNotifications");
        if (own != null) config.putAll(own);
        return MRGSNotificationCenterImpl.initializeWithBundle(config);
    }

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
