package analytics;

import android.os.Bundle;

import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.MRGSLog;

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

    /** Notes a sign-in with the provider. */
    public static void logLogin(String provider) {
        MRGSLog.verbose("login: " + provider);
    }

    /** Notes the signed-in user's data. */
    public static void logUserData(Bundle userData) {
        MRGSLog.verbose("user data: " + userData.keySet());
    }
}
