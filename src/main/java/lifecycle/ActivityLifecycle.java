/*
 * Registered as the application's activity callbacks, it tracks which activity is current and
 * whether the app is in the foreground. Starts go to an ActivityStartListener built over the
 * service. Resume and pause set service.appActive and are passed to every module in the registry,
 * in list order. Stops shrink the list and the service's count, and stamp the stop time once the
 * count is zero. Created, save-state and destroyed events are ignored.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.mrgservice.ActivityStartListener;
import ru.pelraro.mrgservice.AppInfo;
import ru.pelraro.mrgservice.MRGSUtils;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.ServiceModule;

/**
 * The SDK's activity stack: the started activities, newest first. Passes the activity lifecycle on
 * to the start listener and to the service's modules.
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    public interface StartListener {
        void onStart(Activity activity);
    }

    /**
     * Copy-on-write, so a read on another thread sees a consistent snapshot while a stop removes
     * an entry.
     */
    public final List<Activity> activities = new CopyOnWriteArrayList<>();
    public final MRGService service;
    public final StartListener startListener;

    public ActivityLifecycle(MRGService service) {
        this.service = service;
        this.startListener = new ActivityStartListener(service);
    }

    /**
     * Index 0 is the newest entry. Returns null when the list is empty, so callers must check for
     * it.
     */
    public Activity current() {
        return activities.isEmpty() ? null : activities.get(0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startListener.onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Moving between two of the app's own activities pauses the old one before resuming the
        // new one, so appActive goes false and then back to true.
        service.appActive = true;
        for (ServiceModule module : service.moduleRegistry.modules) module.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        service.appActive = false;
        for (ServiceModule module : service.moduleRegistry.modules) module.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count drops only when the activity was in the list and the count is positive, so a
        // repeated or unknown stop never takes it below zero. For example, a count of 1 and a stop
        // of a listed activity leave 0, and the stop time is stamped.
        if (activities.remove(activity) && service.activitiesCount > 0) service.activitiesCount -= 1;
        // The app has gone to the background: the next start within 5 minutes keeps the session.
        if (service.activitiesCount == 0) AppInfo.getInstance().lastStopTime = MRGSUtils.currentUnixTime();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
