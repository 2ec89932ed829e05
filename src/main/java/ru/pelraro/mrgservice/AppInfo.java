/*
 * Holds the app's identity for the SDK as one shared instance. init fills the ids, package name,
 * label and version from a Context, and the getters read them back. checkDailySession resets
 * today's session count in the SDK's preferences when the stored day or month differs from now.
 * AppRunCallback then adds one run to that count and stores the device map in deviceInfo.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;

/** The app as the SDK knows it: its SDK id and secret, package, version and run times. */
public class AppInfo {
    public static volatile AppInfo instance;
    public String deviceKey;
    public String uniqueId;
    public String packageName;
    public String displayName;
    public String appVersion;
    public String appBuild;
    public int lastStartTime;
    public int lastStopTime;
    public MRGSMap applicationInfo;
    public MRGSMap deviceInfo;

    /**
     * Creates the shared instance on first call. Because the method is synchronized, concurrent
     * first calls still end with one instance.
     */
    public static synchronized AppInfo getInstance() {
        if (instance == null) instance = new AppInfo();
        return instance;
    }

    public void init(Context context, String appId, String appSecret) {
        // deviceKey takes the appId argument and uniqueId takes appSecret; the getters below
        // return them under those field names.
        deviceKey = appId;
        uniqueId = appSecret;
        packageName = context.getPackageName();
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // A null label falls back to the package name, so displayName is set whenever the package
        // name is.
        displayName = label == null ? packageName : label.toString();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = info.versionName;
            // The integer version code is kept as text, so a code of 42 becomes "42".
            appBuild = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, both version fields become empty strings rather than
            // staying null.
            appVersion = "";
            appBuild = "";
        }
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getApplicationBundleName() {
        return packageName;
    }

    public String getApplicationBundleIdentifier() {
        return packageName;
    }

    public String getBundleDisplayName() {
        return displayName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppBuild() {
        return appBuild;
    }

    public void setApplicationInfo(MRGSMap info) {
        applicationInfo = info;
    }

    /** Starts the day's session count again when the day has changed. */
    public void checkDailySession() {
        // Without an app context, nothing is read or reset.
        if (MRGService.getAppContext() == null) return;
        Calendar now = Calendar.getInstance();
        // The year and month are folded into one number, so any change of month or year gives a
        // different value; a year of 100 with Calendar.MONTH 2 gives 1202.
        int month = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        // With no month stored, the default is the current month, so only the day comparison
        // against the default 0 can trigger the first reset.
        if (MRGSUtils.getIntPref("currentDayKey", 0) != MRGSUtils.getDayOfMonth()
                || MRGSUtils.getIntPref("currentMonthKey", month) != month) {
            MRGSUtils.putIntPref("currentDayKey", MRGSUtils.getDayOfMonth());
            MRGSUtils.putIntPref("currentMonthKey", month);
            MRGSUtils.putIntPref("todaySessionKey", 0);
        }
    }
}
