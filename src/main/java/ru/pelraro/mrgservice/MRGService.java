/*
 * Starts the SDK and routes server replies. service(...) fills the static state (app context, data
 * delegate, debug flag, host provider, settings), publishes a new instance, registers its activity
 * tracker and starts both transfer queues with transferDispatcher. It then creates each module
 * class found in this package and calls onServiceInit on each, in moduleNames order. Other code
 * reads the statics through the getters, and getMRGSHost creates default hosts when service has
 * not run. Listeners register per action name, and transferDispatcher reads the action from each
 * request's GET map to forward every reply or failure to them.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import lifecycle.ActivityLifecycle;

/**
 * The SDK's entry point: service(...) keeps the app context and options, loads the modules named
 * in moduleNames by reflection, hands each its options and module bundles, and starts the
 * transfer queues. Server replies are routed to the delegates registered per action.
 */
public class MRGService {
    /** The module classes, loaded by name; a name with no class in the build is skipped. */
    public static final String[] moduleNames = {"MRGSMyTrackerModule", "MRGSBillingModule", "MRGSNotificationsModule", "MRGSGDPRModule", "MRGSSupportModule", "MRGSAnalyticsModule", "MRGSFirebaseModule", "MRGSAdvertisingModule", "MRGSGameCenterModule", "MRGSMyTargetModule", "MRGSAuthenticationModule", "MRGSRecommendationsModule", "MRGSShowcaseModule"};

    /**
     * Assigned inside service() before the queues and modules start, so only initialized tells
     * whether startup finished; getIsRunService checks only that this is set.
     */
    public static volatile MRGService instance;
    public static Context appContext;
    public static boolean debugMode;
    public static Settings settings = new Settings();
    public static DataDelegate dataDelegate;
    /**
     * Set by service(); if it is read first, getMRGSHost fills it with a default ServerHosts.
     */
    public static HostProvider host;

    public final ModuleRegistry moduleRegistry = new ModuleRegistry();
    public final ActivityLifecycle activityStack = new ActivityLifecycle(this);
    /**
     * Maps an action name to its listeners. Access is guarded by locking the map itself, and the
     * lists are copy-on-write, so dispatch can iterate one while listeners are added or removed.
     */
    public final Map<String, List<MRGSTransferManager.TransferListener>> transferDelegates = new HashMap<>();
    public int activitiesCount;
    public boolean appStarting;
    public boolean appActive;
    public boolean needReconnectToBillingService;
    public Object startupMarker;
    /**
     * Becomes true only after every module's onServiceInit has returned; the guard against a
     * second service() call reads it.
     */
    public boolean initialized;
    public String appId;
    public String appSecret;

    public static class Settings {
        public boolean crashReportsEnabled;
    }

    public interface DataDelegate {
        void loadServerDataDidFinished(MRGSMap data);

        void loadPromoBannersDidFinished(MRGSMap data);
    }

    public static MRGService instance() {
        return instance;
    }

    /**
     * Starts the SDK once. options holds the SDK settings ("debug", "billing", "crashReports",
     * "host"); moduleParams holds one bundle per module, keyed by its name.
     */
    public static synchronized void service(Context context, DataDelegate delegate, String appId, String appSecret, Bundle options, Bundle moduleParams) {
        // A second call after a finished startup is logged and ignored; an instance whose earlier
        // call threw before the end stays uninitialized, so a retry runs again.
        if (instance != null && instance.initialized) {
            MRGSLog.error("MRGService.service called twice");
            return;
        }
        // The application context is kept instead of the one passed in, so an Activity given here
        // is not held by the statics.
        appContext = context.getApplicationContext();
        dataDelegate = delegate;
        // Null bundles become empty ones, so the getBoolean and getString calls below and each
        // module's init never see null.
        Bundle opts = options != null ? options : new Bundle();
        Bundle modules = moduleParams != null ? moduleParams : new Bundle();
        debugMode = opts.getBoolean("debug", false);
        ServerHosts hosts = new ServerHosts();
        // Without a "host" option the default base URL of ServerHosts stays.
        String hostOption = opts.getString("host");
        if (hostOption != null) hosts.baseUrl = hostOption;
        host = hosts;

        MRGService service = new MRGService();
        service.appId = appId;
        service.appSecret = appSecret;
        settings.crashReportsEnabled = opts.getBoolean("crashReports", false);
        // Published before AppInfo, the queues and the modules start, so code they run can reach
        // instance() while initialized is still false.
        instance = service;
        AppInfo.getInstance().init(appContext, appId, appSecret);

        // Only an Application can register lifecycle callbacks; with any other context,
        // activityStack is not told about activities.
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(service.activityStack);
        }
        // Both queues get the same dispatcher, so replies from either reach the per-action
        // listeners.
        MRGSTransferManager.start(service.transferDispatcher);
        TransferWorker.start(service.transferDispatcher);

        for (String name : moduleNames) {
            // For example, "MRGSBillingModule" becomes "ru.pelraro.mrgservice.MRGSBillingModule".
            String className = MRGService.class.getPackage().getName() + "." + name;
            if (!Reflection.isClassAvailable(className)) continue;
            Object module = Reflection.createInstanceAccessible(className).instance;
            // A class that exists but is not a ServiceModule is created and then dropped.
            if (module instanceof ServiceModule) {
                service.moduleRegistry.modules.add((ServiceModule) module);
            }
        }
        // Init runs in a second pass, so every module is in the registry before any onServiceInit
        // runs. A false result is only logged and the module stays registered.
        for (ServiceModule module : service.moduleRegistry.modules) {
            boolean ok = module.onServiceInit(service, opts, modules);
            MRGSLog.verbose("MRGService module " + module.getName() + " init: " + ok);
        }
        service.initialized = true;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SharedPreferences getSharedPreferences(String name) {
        // Returns null until service() has set appContext.
        return appContext == null ? null : appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static HostProvider getMRGSHost() {
        if (host == null) host = new ServerHosts();
        return host;
    }

    public static boolean isInitialized() {
        return instance != null && instance.initialized;
    }

    public static boolean getIsRunService() {
        return instance != null;
    }

    /** Reports an error to the server as a HandleException action. */
    public static void sendHandleException(String reason, String type) {
        MRGSMap post = new MRGSMap();
        post.addObject("ExceptionReason", reason);
        post.addObject("Reason", type);
        MRGSMap request = new MRGSMap();
        // GET carries the action and POST the fields, which is the shape delegatesFor reads back.
        request.put("GET", new MRGSMap("action", "HandleException"));
        request.put("POST", post);
        MRGSTransferManager.sendRequest(request);
    }

    public Activity getCurrentActivity() {
        return activityStack.current();
    }

    public void registerTransferManagerDelegate(String action, MRGSTransferManager.TransferListener listener) {
        synchronized (transferDelegates) {
            List<MRGSTransferManager.TransferListener> list = transferDelegates.get(action);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                transferDelegates.put(action, list);
            }
            // A repeated registration is ignored, so a listener gets each reply once per action.
            if (!list.contains(listener)) list.add(listener);
        }
    }

    public void unregisterTransferManagerDelegate(String action, MRGSTransferManager.TransferListener listener) {
        synchronized (transferDelegates) {
            List<MRGSTransferManager.TransferListener> list = transferDelegates.get(action);
            if (list != null) list.remove(listener);
        }
    }

    List<MRGSTransferManager.TransferListener> delegatesFor(MRGSMap requestData) {
        // A null request, or one with no GET/action entry, yields a new empty list, so the
        // dispatch loops do nothing.
        Object action = requestData == null ? null : requestData.getFromPath("GET", "action");
        synchronized (transferDelegates) {
            List<MRGSTransferManager.TransferListener> list = action == null ? null : transferDelegates.get(action.toString());
            // The live list is returned; iterating it walks a copy-on-write snapshot, so changes
            // made during dispatch do not disturb the loop.
            return list == null ? new CopyOnWriteArrayList<MRGSTransferManager.TransferListener>() : list;
        }
    }

    /** Hands each reply to the delegates registered for the request's action. */
    public final MRGSTransferManager.TransferListener transferDispatcher = new MRGSTransferManager.TransferListener() {
        @Override
        public void uploadFailed(MRGSMap data, String error, MRGSMap flags) {
            // The action is looked up in the request stored under data's "params" when that entry
            // is an MRGSMap; otherwise flags stands in for the request.
            MRGSMap request = data != null && data.get("params") instanceof MRGSMap ? (MRGSMap) data.get("params") : flags;
            for (MRGSTransferManager.TransferListener listener : delegatesFor(request)) {
                listener.uploadFailed(data, error, flags);
            }
        }

        @Override
        public void uploadFinished(String body, MRGSMap requestData) {
            for (MRGSTransferManager.TransferListener listener : delegatesFor(requestData)) {
                listener.uploadFinished(body, requestData);
            }
        }
    };
}
