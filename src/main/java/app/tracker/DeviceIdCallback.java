/*
 * Completes a tracker event once the device id arrives: the callback fills in device, session,
 * user, locale and app fields, then passes the finished event to the stored consumer, such as
 * EventConsumer, which queues it for batching.
 */
package app.tracker;

import analytics.Analytics;

import ru.pelraro.mrgservice.AppInfo;
import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSUsers;
import ru.pelraro.mrgservice.MRGSUtils;
import ru.pelraro.mrgservice.internal.mygames.UserDataStore;
import ru.pelraro.mrgservice.tracker.MRGSTrackerEvent;
import ru.pelraro.mrgservice.utils.optional.Consumer;

public class DeviceIdCallback implements MRGSDevice.CallbackOpenUDID {

    public final MRGSTrackerEvent event;
    public final Consumer consumer;

    public DeviceIdCallback(MRGSTrackerEvent event, Consumer consumer) {
        this.event = event;
        this.consumer = consumer;
    }

    /**
     * Runs only when the device id is delivered, so eventTime records the moment of this callback
     * rather than when the event was built.
     */
    @Override
    public void result(String deviceId) {
        event.putParam("deviceId", deviceId);
        event.putParam("sessionId", MRGSUtils.sessionId);
        event.putParam("userId", MRGSUsers.instance().getCurrentUserId().orElse(null));
        event.putParam("mygamesUserId", UserDataStore.loadUserId());
        event.putParam("idfa", Analytics.getAdvertisingId());
        event.putParam("idfv", Analytics.getVendorId());
        event.putParam("country", MRGSDevice.instance().getCountry());
        event.putParam("language", MRGSDevice.instance().getLanguage());
        event.putParam("appVersion", AppInfo.getInstance().getAppVersion());
        event.putParam("appBuild", AppInfo.getInstance().getAppBuild());
        event.putParam("eventTime", MRGSUtils.currentUnixTime());
        event.putParam("systemVersion", MRGSDevice.instance().getSystemVersion());
        event.putParam("mrgsSDKVersion", "4.15.0:11335");
        // Handed over only after every parameter is set, so the consumer measures and queues the
        // complete event.
        consumer.accept(event);
    }
}
