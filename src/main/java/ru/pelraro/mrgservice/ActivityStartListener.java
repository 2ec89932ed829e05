/*
 * Handles each Activity start for the service. It ignores a repeated start of the Activity already
 * at the top, puts new activities at the front of the service's activity stack, and keeps a count
 * of started activities on the service. When that count is zero, the start is treated as an app
 * launch: retry state is reset, a new session id may be made, the daily session is checked, device
 * data is sent through AppRunCallback, modules get onActivityCreated, and StartupMetricsTask is
 * scheduled. Every counted start then notifies all modules and raises the count by one.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

import lifecycle.ActivityLifecycle;

public class ActivityStartListener implements ActivityLifecycle.StartListener {
    public final MRGService service;

    public ActivityStartListener(MRGService service) {
        this.service = service;
    }

    @Override
    public void onStart(Activity activity) {
        // Set before the running check, so the integration check sees that the hook was reached
        // even if the service is not yet running.
        MRGSIntegrationCheck.getInstance().onStartCalled = true;

        MRGSLog.verbose("MRGService.onStart() called for: " + activity.getClass().getName());
        if (MRGService.getIsRunService()){
            Activity currentActivity = service.activityStack.current();
            // A second onStart for the Activity already current does nothing, so one start is
            // never counted twice.
            if (currentActivity != null && currentActivity.equals(activity)){
                MRGSLog.vp("MRGService.onStart() trying to call onStart for previous Activity");
            } else {

                long startTime = System.currentTimeMillis();
                // Index 0 keeps the newest Activity in front, and the contains check stops an
                // Activity that restarts from being listed twice.
                if (!service.activityStack.activities.contains(activity)) {
                    service.activityStack.activities.add(0, activity);
                }
                // A count of zero means no Activity is started yet, so this start is the app's
                // launch.
                if (this.service.activitiesCount == 0) {
                    MRGSLog.verbose("App is starting");
                    service.appStarting = true;
                    // Both transfer paths drop retry flags and failure times here, so failures
                    // from before the launch do not hold back new transfers.
                    MRGSTransferManager.retryPending = false;
                    MRGSTransferManager.lastFailureTime = 0;
                    TransferWorker.retryPending = false;
                    TransferWorker.lastFailureTime = 0L;
                    // The condition below stores the new start time into lastStartTime before
                    // subtracting lastStopTime. For example, a stop at 1000 and a start at 1250
                    // give 250, so the old session id is kept, while a start at 1300 gives 300 and
                    // a new id is made.
                    AppInfo appInfo = AppInfo.getInstance();
                    // Generate a new session id when at least 300 have passed since the last stop
                    if ((appInfo.lastStartTime = MRGSUtils.currentUnixTime()) - appInfo.lastStopTime >= 300) {
                        // Without an application context no new id is made, and the previous
                        // session id stays in use.
                        Context appContext = MRGService.getAppContext();
                        if (appContext != null) {
                            String androidId;
                            try {
                                androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
                            } catch (Exception e) {
                                // If the Secure lookup throws, System settings are tried, then an
                                // empty string, so id generation still goes ahead.
                                try {
                                    androidId = Settings.System.getString(appContext.getContentResolver(), "android_id");
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    androidId = "";
                                }
                            }
                            // The new id mixes random UUID bits, the current time and the device
                            // id, then hashes them with MD5 into the shared MRGSUtils.sessionId.
                            UUID uuid = UUID.randomUUID();
                            byte[] leastBits = MRGSUtils.longToBytes(uuid.getLeastSignificantBits());
                            byte[] mostBits = MRGSUtils.longToBytes(uuid.getMostSignificantBits());
                            String least = new String(leastBits, Charset.forName("UTF-8"));
                            String most = new String(mostBits, Charset.forName("UTF-8"));
                            MRGSUtils.sessionId = MRGSUtils.md5Hex(least + MRGSUtils.currentUnixTime() + most + androidId);
                            MRGSLog.verbose("generateNewSessionId: " + MRGSUtils.sessionId);
                        }
                    }
                    // Runs on every launch, whether or not a new session id was made.
                    appInfo.checkDailySession();

                    MRGSDevice.instance().getSendDictionary(new AppRunCallback(appInfo));

                    // Modules get onActivityCreated only on launch, and before the
                    // onActivityStarted calls below.
                    for (ServiceModule lifecycle : this.service.moduleRegistry.modules) {
                        lifecycle.onActivityCreated(activity);
                    }

                    ExecutorHelper.execute(new StartupMetricsTask(service));
                }
                for (ServiceModule lifecycle : this.service.moduleRegistry.modules) {
                    lifecycle.onActivityStarted(activity);
                }
                // The count rises only here and only for starts that passed the filter above.
                service.activitiesCount += 1;
                MRGSLog.verbose("MRGService.onStart() activitiesCount: " + service.activitiesCount);
                long endTime = System.currentTimeMillis();
                MRGSLog.verbose("[TIMING] MRGS.onStart() took " + String.valueOf(endTime - startTime) + " ms");
            }
        } else {
            MRGSLog.error("MRGService.OnStart called before service init!");
        }
    }
}
