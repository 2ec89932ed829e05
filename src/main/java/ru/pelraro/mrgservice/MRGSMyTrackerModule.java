/*
 * Starts the tracker SDK only when the "MyTracker" bundle has enable set to "true" and a non-empty
 * appId. It then publishes a tracker wrapper as MRGSMyTracker.instance and asks MRGSDevice for the
 * device id, which TrackerUdidCallback receives together with that wrapper.
 */
package ru.pelraro.mrgservice;

import android.os.Bundle;

import com.my.tracker.MyTracker;

/**
 * Starts the tracker SDK from the "MyTracker" module bundle (appId, enable) and gives it the SDK's
 * device id.
 */
class MRGSMyTrackerModule extends MRGSAdapterModule {
    @Override
    public String getModuleId() {
        return "4.15.0:11335";
    }

    @Override
    public String getName() {
        return "MRGSMyTrackerModule";
    }

    @Override
    public boolean onServiceInit(MRGService service, Bundle optionsParams, Bundle internalParams) {
        Bundle params = internalParams.getBundle("MyTracker");
        // A missing bundle, or any enable value other than "true" (parseBoolean ignores case), is
        // not an error: init reports success, starts no tracker and sets no instance.
        if (params == null || !Boolean.parseBoolean(params.getString("enable", "false"))) return true;
        String appId = params.getString("appId");
        if (appId == null || appId.isEmpty()) {
            MRGSIntegrationCheck.getInstance().addError("MRGSMyTracker", "MyTracker enabled but appId is empty");
            // False marks this module's init as failed, after the integration check has recorded
            // the reason.
            return false;
        }
        MyTracker.initTracker(appId, MRGService.getAppContext());
        MRGSMyTracker tracker = new MRGSMyTracker(true);
        MRGSMyTracker.instance = tracker;
        MRGSDevice.instance().getOpenUDID(new TrackerUdidCallback(tracker));
        return true;
    }
}
