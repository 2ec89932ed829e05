package identifier;

import android.content.Context;

/**
 * A source of the device's advertising id (Google Play services, Huawei HMS). getAdvertisingInfo
 * looks it up, blocking; isAdvertisingIdAvailable and getId read what the last lookup found.
 */
public interface AdvertisingIdProvider {
    AdvertisingInfo getAdvertisingInfo(Context context) throws Exception, NoClassDefFoundError;

    boolean isAdvertisingIdAvailable();

    String getId();

    interface AdvertisingInfo {
        String getId();
    }
}
