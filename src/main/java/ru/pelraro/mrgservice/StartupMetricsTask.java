/*
 * Restores or creates the application info record at startup and records a startup metric. A saved
 * record is Base64-decoded, decrypted with a key from StringCipher and unarchived; if it yields an
 * MRGSMap its login time is updated before AppInfo takes it. Without a saved record a new one gets
 * the bundle identifier and equal register and login times.
 */
package ru.pelraro.mrgservice;

import android.util.Base64;

import security.StringCipher;

public class StartupMetricsTask implements Runnable {
    public final MRGService service;

    public StartupMetricsTask(MRGService service) {
        this.service = service;
    }

    @Override
    public void run() {
        final AppInfo appInfo = AppInfo.getInstance();
        final int currentTime = MRGSUtils.currentUnixTime();
        MRGSMap applicationInfo = null;
        String storedInfo = MRGSUtils.getStringPref("MRGServiceApplication", null);
        final boolean firstRun;

        // A stored value that does not unarchive to an MRGSMap leaves AppInfo untouched but still
        // counts as a non-first run.
        if (storedInfo != null) {
            byte[] data = MRGSUtils.decryptTrimmed(Base64.decode(storedInfo, 0),
                    StringCipher.decode(StringCipher.ARCHIVE_KEY).getBytes());
            MRGSArchive archive = new MRGSArchive();
            archive.objectTable = null;
            archive.data = data;
            archive.bytes = data;
            archive.offset = 0;
            Object unarchived = archive.unarchive();
            if (unarchived instanceof MRGSMap) {
                applicationInfo = (MRGSMap) unarchived;
            }
            if (applicationInfo != null) {
                applicationInfo.addObject("applicationLoginTime", currentTime);
                appInfo.setApplicationInfo(applicationInfo);
            }
            firstRun = false;
        } else {
            MRGSMap newInfo = new MRGSMap();
            newInfo.addObject("applicationBundleIdentifier", appInfo.getApplicationBundleIdentifier());
            newInfo.addObject("applicationRegisterTime", currentTime);
            newInfo.addObject("applicationLoginTime", currentTime);
            appInfo.setApplicationInfo(newInfo);
            firstRun = true;
        }

        // The last metric argument is 1 on a first run, 3 when startupMarker is still null, and 2
        // when it is already set.
        if (firstRun) {
            MRGSMetrics.addMetric(-1, 1, 0, 1);
        } else if (service.startupMarker == null) {
            MRGSMetrics.addMetric(-1, 1, 0, 3);
        } else {
            MRGSMetrics.addMetric(-1, 1, 0, 2);
        }

        // Setting the marker after the metric means the first non-first-run execution on a service
        // reports 3 and later executions on the same service report 2.
        service.startupMarker = new Object();
    }
}
