/*
 * Describes the device for the SDK. getOpenUDID gives an install id that lasts across runs through
 * the SDK's preferences. The other getters read the locale, OS build, screen and network from the
 * platform. getSendDictionary gathers them into one map, which AppRunCallback stores on AppInfo.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

/** The device as the SDK reports it: its lasting SDK id, locale, system and network. */
public class MRGSDevice {
    public interface CallbackOpenUDID {
        void result(String udid);
    }

    public interface DictionaryCallback {
        void result(MRGSMap device);
    }

    public static volatile MRGSDevice instance;
    public volatile String advertisingId;

    /**
     * Lazily creates the shared instance under the class lock.
     */
    public static synchronized MRGSDevice instance() {
        if (instance == null) instance = new MRGSDevice();
        return instance;
    }

    /** The SDK's id for this install, made once and kept in the SDK's preferences. */
    public void getOpenUDID(CallbackOpenUDID callback) {
        // The id is made once per install and then read back from preferences, so later calls give
        // the same value until that preference is cleared.
        String udid = MRGSUtils.getStringPref("openUDID", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            MRGSUtils.putStringPref("openUDID", udid);
        }
        // The callback runs synchronously on the caller's thread, before getOpenUDID returns.
        callback.result(udid);
    }

    public String getVendorId() {
        Context context = MRGService.getAppContext();
        // Returns null when MRGService has no app context yet.
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 1 when a network is connected, 0 otherwise. */
    public int getReachability() {
        Context context = MRGService.getAppContext();
        if (context == null) return 0;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service, no active network or a network that is not connected all
        // yield 0.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    public String getCountry() {
        // The country and language come from the default locale, for example "US" and "en" for an
        // en_US device.
        return Locale.getDefault().getCountry();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The app's screen size in pixels. */
    public int getApplicationWidth() {
        // Width and height read the app context's display metrics directly, so MRGService must
        // already hold a context.
        return MRGService.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public int getApplicationHeight() {
        return MRGService.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public String getSystemName() {
        return "Android";
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Builds a map of six entries: the install id, system name and version, model, language and
     * country. Because getOpenUDID answers synchronously, callback.result runs before this method
     * returns.
     */
    public void getSendDictionary(final DictionaryCallback callback) {
        getOpenUDID(new CallbackOpenUDID() {
            @Override
            public void result(String udid) {
                MRGSMap device = new MRGSMap();
                device.addObject("openUDID", udid);
                device.addObject("systemName", getSystemName());
                device.addObject("systemVersion", getSystemVersion());
                device.addObject("model", Build.MODEL);
                device.addObject("language", getLanguage());
                device.addObject("country", getCountry());
                callback.result(device);
            }
        });
    }
}
