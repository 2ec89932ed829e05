package ru.pelraro.mrgservice;

/** Counts today's run of the app once the device's data is in, and keeps that data. */
public class AppRunCallback implements MRGSDevice.DictionaryCallback {
    public final AppInfo appInfo;

    public AppRunCallback(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public void result(MRGSMap device) {
        appInfo.deviceInfo = device;
        MRGSUtils.putIntPref("todaySessionKey", MRGSUtils.getIntPref("todaySessionKey", 0) + 1);
    }
}
