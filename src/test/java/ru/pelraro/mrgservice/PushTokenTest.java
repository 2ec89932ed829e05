/*
 * Tests that MRGSPushNotificationHandler.runService registers a push token with a local server,
 * the token coming from the source that the "billing" option selects. start brings up the server
 * and starts the SDK with no billing option. Only afterwards does it add "billing" to the options
 * and pass them to BillingDelegate.initialize. registered polls the server's recorded actions for
 * a registerPushToken action carrying the given token.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.Map;

import ru.pelraro.mrgservice.internal.BillingDelegate;
import sdkserver.SdkServerActions;

/** The push token, from the source that the "billing" option picks, registered with the SDK's server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTokenTest {
    private SdkServerActions server;

    private void start(String billing) throws Exception {
        server = SdkServerActions.start("app1");
        MRGService.instance = null;
        MRGService.host = null;
        Bundle options = new Bundle();
        options.putString("host", server.baseUrl());
        MRGService.service(RuntimeEnvironment.getApplication(), null, "app1", "secret", options, new Bundle());
        // The billing option is added after service returns, so only BillingDelegate.initialize
        // sees it.
        options.putString("billing", billing);
        BillingDelegate.initialize(options);
    }

    @After
    public void tearDown() {
        // Clearing the access token keeps the one set in the Facebook test from carrying into the
        // other test.
        AccessToken.setCurrentAccessToken(null);
        server.stop();
    }

    /**
     * Polls for up to 10 seconds under the lock on server.actions, returning true at the first
     * matching action and false at the deadline.
     */
    private boolean registered(String token) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            synchronized (server.actions) {
                for (Map<String, String> action : server.actions) {
                    if ("registerPushToken".equals(action.get("action")) && token.equals(action.get("token"))) return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void facebookCloudUserIdIsRegisteredAsTheToken() throws Exception {
        FacebookSdk.setApplicationId("fbapp");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // A current access token for user id "100", valid for one hour; with "facebook-cloud" that
        // user id is the token expected at the server.
        AccessToken.setCurrentAccessToken(new AccessToken("token1", "fbapp", "100", null, null, null, null,
                new Date(System.currentTimeMillis() + 3600_000L), null, null));
        start("facebook-cloud");
        MRGSPushNotificationHandler.runService();
        assertTrue(registered("100"));
    }

    @Test
    public void withoutFirebaseTheSavedTokenIsRegistered() throws Exception {
        start("google");
        // commit() writes synchronously, so the saved token is in place before runService runs.
        PushPreferences.getPushPreferences().edit().putString("pushToken", "saved1").commit();
        MRGSPushNotificationHandler.runService();
        assertTrue(registered("saved1"));
    }
}
