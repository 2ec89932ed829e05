/*
 * When the device UDID arrives, stores it as the MRGS id in the shared MyTracker parameters. If a
 * custom user id is set but has not yet been tracked, it asks the tracker to track it.
 */
package ru.pelraro.mrgservice;

import com.my.tracker.MyTracker;
import com.my.tracker.MyTrackerParams;

public class TrackerUdidCallback implements MRGSDevice.CallbackOpenUDID {
    public final MRGSMyTracker tracker;

    public TrackerUdidCallback(MRGSMyTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void result(String udid) {
        MyTrackerParams trackerParams = MyTracker.getTrackerParams();
        trackerParams.setMrgsId(udid);
        if (!MRGSMyTracker.customUserIdTracked && trackerParams.getCustomUserId() != null) {
            this.tracker.trackCustomUserId();
        }
    }
}
