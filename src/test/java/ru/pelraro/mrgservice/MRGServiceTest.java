/*
 * Tests MRGService start-up with MyTracker and MyGames modules, the session kept by activity
 * starts and stops, and the SDK's paths to a local server. Those paths are tracker batches,
 * transfer-manager actions, crash reports and the retry queue. setUp starts the server, clears
 * MRGService, its host and MRGSSupportModule.support, then starts the SDK with host set to the
 * server's base URL. Every test therefore runs against a freshly started service. Tests that send
 * data poll the server's recorded lists until a deadline rather than waiting on callbacks.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.tracker.CustomEvent;
import ru.pelraro.mrgservice.tracker.MRGSTracker;
import sdkserver.SdkServerActions;

/** The SDK's start with the app's options, and its transport to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRGServiceTest {
    private SdkServerActions server;

    @Before
    public void setUp() throws Exception {
        server = SdkServerActions.start("app1");
        MRGService.instance = null;
        MRGService.host = null;
        // Cleared with the service statics, so the support object checked in the first test
        // belongs to this start.
        MRGSSupportModule.support = null;
        // ThisApp's options, with the server stand-in as the host.
        Bundle options = new Bundle();
        options.putBoolean("debug", false);
        options.putString("billing", "google");
        options.putString("host", server.baseUrl());
        Bundle tracker = new Bundle();
        tracker.putString("appId", "YOUR_MYTRACKER_APP_ID");
        tracker.putString("enable", "true");
        tracker.putString("debug", "false");
        Bundle myGames = new Bundle();
        myGames.putString("clientId", "client");
        myGames.putString("enable", "true");
        Bundle modules = new Bundle();
        modules.putBundle("MyGames", myGames);
        modules.putBundle("MyTracker", tracker);
        MRGService.service(RuntimeEnvironment.getApplication(), null, "app1", "secret", options, modules);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serviceLoadsModulesAndReportsInitialized() {
        assertTrue(MRGService.isInitialized());
        assertEquals(RuntimeEnvironment.getApplication(), MRGService.getAppContext());
        // The host the SDK uses must be exactly the base URL passed in options.
        assertEquals(server.baseUrl(), ((ServerHosts) MRGService.getMRGSHost()).getHost());
        boolean support = false;
        for (ServiceModule module : MRGService.instance().moduleRegistry.modules) {
            support |= module instanceof MRGSSupportModule;
        }
        assertTrue(support);
        assertTrue(MRGSMyTracker.getInstance().isEnabled());
        assertNotNull(com.my.tracker.MyTracker.getTrackerParams().mrgsId);
        assertNotNull(MRGSMyComSupport.getMyComSupport());
        assertEquals("app1", MRGSMyComSupport.getMyComSupport().getProjectId());
        // A non-empty list for the GET action "deleteProfile" shows that start registered at least
        // one delegate for that action.
        assertFalse(MRGService.instance().delegatesFor(new MRGSMap("GET", new MRGSMap("action", "deleteProfile"))).isEmpty());
    }

    @Test
    public void activityStartStartsSession() {
        // setup() runs create, start and resume, so the SDK's lifecycle tracking sees one started
        // activity.
        org.robolectric.android.controller.ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertEquals(activity, MRGService.instance().getCurrentActivity());
        assertEquals(1, MRGService.instance().activitiesCount);
        assertNotNull(MRGSUtils.sessionId);
        assertTrue(MRGService.instance().appActive);
        // Starting the current activity again is not a second start.
        MRGService.instance().activityStack.onActivityStarted(activity);
        assertEquals(1, MRGService.instance().activitiesCount);
        // Back from the background within five minutes: the same session.
        String session = MRGSUtils.sessionId;
        // Pause and stop bring the count to zero. Starting again right away is well inside five
        // minutes, so sessionId must stay the same.
        controller.pause().stop();
        assertEquals(0, MRGService.instance().activitiesCount);
        controller.start();
        assertEquals(1, MRGService.instance().activitiesCount);
        assertEquals(session, MRGSUtils.sessionId);
    }

    @Test
    public void trackerEventReachesServer() throws Exception {
        CustomEvent event = new CustomEvent("cloud_authorization");
        event.customInt2 = 5;
        MRGSTracker.trackEvent(event);
        // Events wait for a batch of 20 or a minute; the batch is sent now.
        app.tracker.EventBatcher.getInstance().flush();
        // Polls for up to 20 seconds, since the flushed batch is sent off the test thread; exactly
        // one event must arrive.
        long deadline = System.currentTimeMillis() + 20000;
        while (server.trackerEvents.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(100);
        assertEquals(1, server.trackerEvents.size());
        JSONObject sent = server.trackerEvents.get(0);
        assertEquals("cloud_authorization", sent.getString("eventName"));
        assertEquals(5, sent.getInt("customInt2"));
        // The SDK's version string is expected in each event sent.
        assertEquals("4.15.0:11335", sent.getString("mrgsSDKVersion"));
    }

    @Test
    public void serverActionReachesRegisteredDelegate() throws Exception {
        final String[] answer = new String[1];
        // The listener is keyed by the action name "Ping"; the server's reply to that action
        // arrives as body in uploadFinished.
        MRGService.instance().registerTransferManagerDelegate("Ping", new MRGSTransferManager.TransferListener() {
            @Override
            public void uploadFailed(MRGSMap data, String error, MRGSMap flags) {
                answer[0] = "failed " + error;
            }

            @Override
            public void uploadFinished(String body, MRGSMap requestData) {
                answer[0] = body;
            }
        });
        // GET holds the query parameters, including the action the reply is routed by; POST holds
        // the form body, which the server records in actions.
        MRGSMap request = new MRGSMap();
        request.put("GET", new MRGSMap("action", "Ping"));
        request.put("POST", new MRGSMap("value", "1"));
        MRGSTransferManager.sendRequest(request);
        long deadline = System.currentTimeMillis() + 20000;
        while (answer[0] == null && System.currentTimeMillis() < deadline) Thread.sleep(100);
        assertEquals("Ping", new JSONObject(answer[0]).getString("action"));
        assertEquals("1", server.actions.get(0).get("value"));
    }

    @Test
    public void crashOnSdkThreadIsReported() throws Exception {
        // Crash reporting is on only for this test and is switched off again before the
        // assertions.
        MRGService.settings.crashReportsEnabled = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        // The handler is installed before the thread starts, so the thread's uncaught exception
        // reaches the reporter.
        CrashReporter.installHandler(thread);
        thread.start();
        thread.join();
        long deadline = System.currentTimeMillis() + 20000;
        java.util.Map<String, String> report = null;
        while (report == null && System.currentTimeMillis() < deadline) {
            // server.actions is locked while it is walked, as the server adds to it from its own
            // thread.
            synchronized (server.actions) {
                for (java.util.Map<String, String> action : server.actions) {
                    if ("HandleException".equals(action.get("action"))) report = action;
                }
            }
            Thread.sleep(100);
        }
        MRGService.settings.crashReportsEnabled = false;
        assertNotNull(report);
        assertEquals("boom", report.get("ExceptionReason"));
        assertEquals("UncaughtException", report.get("Reason"));
    }

    @Test
    public void unreachableServerHoldsRequestsForRetry() throws Exception {
        // The URL is built before stop, while the server still gives its base URL.
        String url = server.baseUrl() + "api/app1/event/custom/add/";
        server.stop();
        app.network.HttpRequest.HttpRequestBuilder builder = new app.network.HttpRequest.HttpRequestBuilder();
        builder.setUrl(url);
        builder.setMethod(ru.pelraro.mrgservice.internal.api.Method.POST,
                app.network.HttpRequest.RequestBody.createFromString(ru.pelraro.mrgservice.internal.api.MediaType.APPLICATION_FORM, "[]"));
        builder.persistent = true;
        // Cleared first so the assertion below can only be satisfied by this pass.
        TransferWorker.retryPending = false;
        TransferWorker.addToSendingBuffer(builder.build());
        // One pass: the failed request goes back in the queue and the pass ends.
        TransferWorker.processSendingBuffer();
        assertTrue(TransferWorker.retryPending);
        // lastFailureTime is in Unix seconds; a value within 5 of now shows this pass set it.
        assertTrue(MRGSUtils.currentUnixTime() - TransferWorker.lastFailureTime < 5);
        synchronized (TransferWorker.sendingBuffer) {
            assertEquals(1, TransferWorker.sendingBuffer.size());
            // Emptied so the held request is not sent in later tests.
            TransferWorker.sendingBuffer.clear();
        }
        TransferWorker.retryPending = false;
        // A fresh server so tearDown has one to stop.
        server = SdkServerActions.start("app1");
    }
}
