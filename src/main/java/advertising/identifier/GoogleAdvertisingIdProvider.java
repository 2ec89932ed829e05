/*
 * Supplies the device advertising ID from Google Play services through the AdvertisingIdProvider
 * interface. A lazily created shared provider fetches the ID once in getAdvertisingInfo, wraps it
 * in GoogleAdvertisingInfo and caches it in a volatile field. isAdvertisingIdAvailable and getId
 * only read that cache, so they report nothing until a fetch has succeeded.
 */
package advertising.identifier;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import identifier.AdvertisingIdProvider;

import ru.pelraro.mrgservice.MRGSLog;

public final class GoogleAdvertisingIdProvider implements AdvertisingIdProvider {

    /**
     * Filled on the first getInstance call; volatile so that the unlocked first read in
     * getInstance sees a fully built object.
     */
    public static volatile AdvertisingIdProvider instance;
    public volatile AdvertisingInfo advertisingInfo = null;

    public static AdvertisingIdProvider getInstance() {
        AdvertisingIdProvider result = instance;
        if (result == null) {
            synchronized (GoogleAdvertisingIdProvider.class) {
                result = instance;
                if (result == null) {
                    instance = result = new GoogleAdvertisingIdProvider();
                }
            }
        }
        return result;
    }

    @Override
    public AdvertisingInfo getAdvertisingInfo(Context context)
            throws Exception, NoClassDefFoundError {
        MRGSLog.function();
        AdvertisingInfo result = advertisingInfo;
        // Only a successful fetch is cached: if the library call throws, the field stays null and
        // the next call tries again. The fetch runs while the lock is held, so concurrent first
        // callers wait for one result instead of each querying the service.
        if (result == null) {
            synchronized (this) {
                result = advertisingInfo;
                if (result == null) {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    result = new GoogleAdvertisingInfo(info);
                    advertisingInfo = result;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isAdvertisingIdAvailable() {
        return advertisingInfo != null && advertisingInfo.getId() != null;
    }

    @Override
    public String getId() {
        return advertisingInfo != null ? advertisingInfo.getId() : null;
    }

    public static final class GoogleAdvertisingInfo implements AdvertisingInfo {
        public final String advertisingId;
        public final boolean limitAdTrackingEnabled;

        public GoogleAdvertisingInfo(AdvertisingIdClient.Info info) {
            advertisingId = info.getId();
            limitAdTrackingEnabled = info.isLimitAdTrackingEnabled();
        }

        @Override
        public String getId() {
            return advertisingId;
        }

        @Override
        public String toString() {
            return "GoogleAdvertising.Info{advertisingId='" + advertisingId + '\'' +
                    ", isLimitAdTrackingEnabled=" + limitAdTrackingEnabled + '}';
        }
    }
}
