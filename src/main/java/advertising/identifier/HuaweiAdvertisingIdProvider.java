/*
 * Does the same job as the Google provider for Huawei Mobile Services. getAdvertisingInfo fetches
 * the advertising ID on first use, wraps it in HuaweiAdvertisingInfo and caches it.
 * isAdvertisingIdAvailable and getId read only the cached value, so they give false or null until
 * a fetch has succeeded.
 */
package advertising.identifier;

import android.content.Context;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import identifier.AdvertisingIdProvider;

import ru.pelraro.mrgservice.MRGSLog;

public final class HuaweiAdvertisingIdProvider implements AdvertisingIdProvider {

    public static volatile AdvertisingIdProvider instance;
    public volatile AdvertisingInfo advertisingInfo = null;

    @Override
    public AdvertisingInfo getAdvertisingInfo(Context context)
        throws Exception, NoClassDefFoundError {
        MRGSLog.function();
        AdvertisingInfo result = advertisingInfo;
        // A failed fetch leaves the cache null, so later calls retry; the second null check inside
        // the lock stops two threads that both saw null from fetching twice.
        if (result == null) {
            synchronized (this) {
                result = advertisingInfo;
                if (result == null) {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    result = new HuaweiAdvertisingInfo(info);
                    advertisingInfo = result;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isAdvertisingIdAvailable() {
        // True only after a fetch returned a non-null ID; a cached info object alone is not
        // enough, because the ID inside it can be null.
        return advertisingInfo != null && advertisingInfo.getId() != null;
    }

    @Override
    public String getId() {
        return advertisingInfo != null ? advertisingInfo.getId() : null;
    }

    public static final class HuaweiAdvertisingInfo implements AdvertisingInfo {
        public final String advertisingId;
        public final boolean limitAdTrackingEnabled;

        public HuaweiAdvertisingInfo(AdvertisingIdClient.Info info) {
            advertisingId = info.getId();
            limitAdTrackingEnabled = info.isLimitAdTrackingEnabled();
        }

        @Override
        public String getId() {
            return advertisingId;
        }

        @Override
        public String toString() {
            return "HuaweiAdvertising.Info{advertisingId='" + advertisingId + '\'' +
                ", isLimitAdTrackingEnabled=" + limitAdTrackingEnabled + '}';
        }
    }
}
