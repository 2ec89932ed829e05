/*
 * Drives a Facebook login through the SDK's custom-tab activity against an HTTP server started per
 * test, then fetches friends, forces a connection failure and logs out. setUp starts
 * SdkServerActions, seeds Graph users and points the Graph and dialog URLs at it through system
 * properties. It then clears the static MRGService and MRGSFacebook singletons and calls
 * MRGService.service with a Facebook module bundle. Callbacks write into the one-slot result and
 * failure arrays, which await() polls while idling the main looper. Each later step clears
 * result[0] before its call.
 */
package ru.pelraro.mrgservice.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.authentication.MRGSCredentials;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;
import ru.pelraro.mrgservice.facebook.mobile.FacebookMobile;
import ru.pelraro.mrgservice.facebook.mobile.data.FacebookUser;
import ru.pelraro.mrgservice.facebook.mobile.ui.CustomTabMainActivity;
import ru.pelraro.mrgservice.facebook.mobile.ui.LoginController;
import ru.pelraro.mrgservice.social.MRGSSocial;
import sdkserver.SdkServerActions;
import sdkserver.SocialStandIn;

/** Facebook sign-in in the custom tab, the user, friends and logout, on the Graph stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRGSFacebookTest {
    private SdkServerActions server;
    private SocialStandIn social;
    /**
     * Shared by the login callback and friendsCallback. await() stops as soon as either slot is
     * non-null, so a value left from an earlier call would end the next wait at once.
     */
    private final Object[] result = new Object[1];
    private final MRGSError[] failure = new MRGSError[1];
    private final MRGSSocial.FriendsCallback friendsCallback = new MRGSSocial.FriendsCallback() {
        @Override
        public void onSuccess(List<MRGSUser> users) {
            result[0] = users;
        }

        @Override
        public void onError(MRGSError error) {
            failure[0] = error;
        }
    };

    @Before
    public void setUp() throws Exception {
        // A new server per test, stopped in tearDown, so recorded actions and tokens do not carry
        // between tests.
        server = SdkServerActions.start("app1");
        social = new SocialStandIn().mountOn(server.server);
        // User 100 is given 101 and 102 as friends, which is why the friends list later has
        // exactly two entries, the first being Bob.
        social.addUser("100", "Ann", "Lee", "101", "102");
        social.addUser("101", "Bob", "Ray");
        social.addUser("102", "Cid", "Fox");
        System.setProperty("facebook.graph.url", social.facebookGraphUrl());
        System.setProperty("facebook.dialog.url", social.facebookDialogUrl());
        // The singletons are static, so they are nulled before service() to make it build new
        // instances with this test's host and Facebook settings.
        MRGService.instance = null;
        MRGService.host = null;
        MRGSFacebook.instance = null;
        Bundle options = new Bundle();
        options.putString("billing", "google");
        options.putString("host", server.baseUrl());
        Bundle facebook = new Bundle();
        facebook.putString("enable", "true");
        facebook.putString("appId", "fbapp");
        facebook.putString("appSecret", "fbsecret0123456");
        Bundle modules = new Bundle();
        modules.putBundle("Facebook", facebook);
        MRGService.service(RuntimeEnvironment.getApplication(), null, "app1", "secret", options, modules);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("facebook.graph.url");
        System.clearProperty("facebook.dialog.url");
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 50 ms so posted callbacks can run.
     * On timeout it returns silently and leaves the asserts after it to fail.
     */
    private void await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == null && failure[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void signInGivesUserAndFriendsAndLogoutSignsOut() throws Exception {
        FacebookMobile mobile = (FacebookMobile) MRGSFacebook.getInstance().delegate;
        MRGSLoginCallback callback = new MRGSLoginCallback() {
            @Override
            public void onSuccess(MRGSCredentials credentials) {
                result[0] = credentials;
            }

            @Override
            public void onError(MRGSError error) {
                failure[0] = error;
            }
        };
        // The parameters that loginWithScopes hands the custom tab.
        Bundle params = new Bundle();
        // TokenLoginCallback is an inner class of FacebookMobile, so it is created through the
        // delegate instance and wraps the test's callback.
        params.putParcelable("LOGIN_RESULT_RECEIVER_KEY", new LoginController.LoginResultReceiver(mobile.new TokenLoginCallback(mobile, callback)));
        params.putString("DIALOG_TYPE", "LOGIN");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CustomTabMainActivity.class)
                .putExtra("CustomTabMainActivity.extra_params", params);
        org.robolectric.android.controller.ActivityController<CustomTabMainActivity> tab =
                Robolectric.buildActivity(CustomTabMainActivity.class, start).setup();
        // The browser: the sign-in dialog's redirect back to the app.
        String url = shadowOf(tab.get()).getNextStartedActivity().getDataString();
        // Follows redirects by hand with automatic following turned off, reading one Location
        // header per hop until the URL reaches the fbconnect scheme that returns to the app.
        while (!url.startsWith("fbconnect://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            url = connection.getHeaderField("Location");
            connection.disconnect();
        }
        // The final redirect reaches the activity as a new VIEW intent, as when the browser hands
        // control back.
        tab.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // The pause and resume cycle runs the lifecycle the activity goes through on returning
        // from the browser.
        tab.pause().resume();
        await();
        assertNull(failure[0]);
        MRGSCredentials credentials = (MRGSCredentials) result[0];
        assertEquals("100", credentials.getUserId());
        assertEquals("Ann", credentials.getUser().firstName());
        assertTrue(credentials.getAuthInfo().getGrantedScopes().contains("user_friends"));
        assertTrue(MRGSFacebook.getInstance().isLoggedIn());

        result[0] = null;
        MRGSFacebook.getInstance().getFriends(friendsCallback);
        await();
        assertNull(failure[0]);
        List<MRGSUser> friends = (List<MRGSUser>) result[0];
        assertEquals(2, friends.size());
        assertEquals("Bob", friends.get(0).firstName());
        boolean reported = false;
        // Iterated while holding the list's monitor. reported becomes true if any recorded
        // socialFriends action carries count 2, matching the two friends returned.
        synchronized (server.actions) {
            for (Map<String, String> action : server.actions) {
                reported |= "socialFriends".equals(action.get("action")) && "2".equals(action.get("count"));
            }
        }
        assertTrue(reported);

        // With the Graph server out of reach, the friends call reports no connection (57).
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        // Binding port 0 and then closing the socket yields a local port with nothing listening,
        // so the next Graph request cannot connect.
        closed.close();
        System.setProperty("facebook.graph.url", "http://127.0.0.1:" + closed.getLocalPort());
        result[0] = null;
        MRGSFacebook.getInstance().getFriends(friendsCallback);
        await();
        assertEquals(57, failure[0].code);

        MRGSFacebook.getInstance().logout();
        assertFalse(MRGSFacebook.getInstance().isLoggedIn());
        // A new FacebookMobile built from the same appSettings also reports logged out, so logout
        // changed state that a fresh instance reads, not only this object's fields.
        assertFalse(new FacebookMobile(mobile.appSettings).isLoggedIn());
    }

    @Test
    public void aGraphUserKeepsItsIdAndNames() {
        // The JSON has no last_name, and id, name and first_name are read back through userId,
        // fullName and firstName.
        FacebookUser user = FacebookUser.fromGraphUser("{\"id\":\"7\",\"name\":\"Ann Lee\",\"first_name\":\"Ann\"}");
        assertEquals("7", user.userId());
        assertEquals("Ann Lee", user.fullName());
        assertEquals("Ann", user.firstName());
    }
}
