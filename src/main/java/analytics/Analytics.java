package analytics;

import ru.pelraro.mrgservice.MRGSDevice;

/** The device's advertising and vendor ids, as the SDK's requests carry them. */
public class Analytics {
    public static boolean isAdvertisingIdAvailable() {
        return getAdvertisingId() != null;
    }

    public static String getAdvertisingId() {
        return MRGSDevice.instance().advertisingId;
    }

    public static boolean isVendorIdAvailable() {
        return getVendorId() != null;
    }

    public static String getVendorId() {
        return MRGSDevice.instance().getVendorId();
    }
}
