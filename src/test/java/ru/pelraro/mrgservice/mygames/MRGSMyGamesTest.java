/*
 * Tests MyGames login in the WebView dialog and in the custom tab, plus a refused token refresh,
 * against SdkServerActions, which serves the sign-in page and the token exchange. setUp points the
 * mygames.login.url property at that server, clears the static MRGService and MRGSMyGames
 * singletons, starts the service and creates the instance under test. signIn() follows HTTP
 * redirects manually and hands the final app redirect to the WebView client. Callbacks fill the
 * one-slot result and failure arrays, which waitForMainThread polls.
 */
package ru.pelraro.mrgservice.mygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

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

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSCredentials;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;
import ru.pelraro.mrgservice.utils.optional.BiConsumer;
import sdkserver.SdkServerActions;

/** MyGames sign-in through the sign-in page stand-in and the server's token exchange. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRGSMyGamesTest {
    private SdkServerActions server;
    private MRGSMyGames games;
    private final MRGSCredentials[] result = new MRGSCredentials[1];
    private final MRGSError[] failure = new MRGSError[1];

    @Before
    public void setUp() throws Exception {
        server = SdkServerActions.start("app1");
        System.setProperty("mygames.login.url", server.loginUrl());
        MRGService.instance = null;
        MRGService.host = null;
        MRGSMyGames.instance = null;
        Bundle options = new Bundle();
        options.putString("host", server.baseUrl());
        MRGService.service(RuntimeEnvironment.getApplication(), null, "app1", "secret", options, new Bundle());
        games = MRGSMyGames.createInstance("app1", "client1", "storage-key");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("mygames.login.url");
    }

    /** Plays the browser: follows the sign-in page's redirects until the app's redirect. */
    private void signIn() throws Exception {
        // An activity is built before login() so the sign-in fragment can be found in its fragment
        // manager, under the tag MRGSMyGames, once the looper has run.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        games.login(new MRGSLoginCallback() {
            @Override
            public void onSuccess(MRGSCredentials credentials) {
                result[0] = credentials;
            }

            @Override
            public void onError(MRGSError error) {
                failure[0] = error;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        MyGamesLoginFragment dialog = (MyGamesLoginFragment) activity.getFragmentManager().findFragmentByTag("MRGSMyGames");
        WebView webView = dialog.webView;
        String url = shadowOf(webView).getLastLoadedUrl();
        // At most five hops are followed, so a redirect chain cannot hold the test. The loop stops
        // once the URL starts with the controller's redirectUrl.
        for (int i = 0; i < 5 && !url.startsWith(dialog.loginController.redirectUrl); i++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            url = connection.getHeaderField("Location");
            connection.disconnect();
        }
        // Gives the final redirect to the WebView client as if the page had navigated there. It
        // must return true, meaning the client handles the URL itself instead of letting the
        // WebView load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        // A new false flag means the wait ends only when result or failure is set.
        waitForMainThread(new boolean[]{false});
    }

    /**
     * Polls up to 10 seconds, idling the main looper every 50 ms. It also stops when done[0] is
     * set, for callbacks that write neither result nor failure.
     */
    private void waitForMainThread(boolean[] done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == null && failure[0] == null && !done[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void signInGivesCredentialsAndLogoutClearsThem() throws Exception {
        signIn();
        assertNull(failure[0]);
        assertNotNull(result[0]);
        assertEquals("user1", result[0].getUserId());
        // The credentials' access token must be one the server issued, showing the token exchange
        // went through it.
        assertTrue(server.accessTokens.containsKey(result[0].getAuthInfo().accessToken()));
        assertTrue(games.isLoggedIn());
        assertEquals(result[0].getAuthInfo().accessToken(), games.getAuthInfo().accessToken());
        // The saved user is the one that tracker events carry.
        assertEquals("user1", ru.pelraro.mrgservice.internal.mygames.UserDataStore.loadUserId());

        games.logout();
        assertFalse(games.isLoggedIn());
        assertNull(games.getAuthInfo());
        assertNull(ru.pelraro.mrgservice.internal.mygames.UserDataStore.loadUserId());
        // A new instance with the same ids and storage key also reports logged out, so logout
        // cleared what a fresh instance loads, not only this object.
        assertFalse(MRGSMyGames.createInstance("app1", "client1", "storage-key").isLoggedIn());
    }

    @Test
    public void refusedRefreshLogsOutAndTellsTheApp() throws Exception {
        signIn();
        final MRGSAuthInfo stale = games.getAuthInfo();
        // The token is about to expire and the server no longer knows its refresh token.
        games.authInfo = optional.Optional.of(new MRGSAuthInfo(stale.socialId(), stale.accessToken(), "unknown", 1));
        final boolean[] loggedOut = new boolean[1];
        games.setOnExternalLogoutCallback(network -> loggedOut[0] = true);
        final MRGSError[] refreshError = new MRGSError[1];
        final boolean[] done = new boolean[1];
        games.getAuthInfo(new BiConsumer<MRGSAuthInfo, MRGSError>() {
            @Override
            public void accept(MRGSAuthInfo authInfo, MRGSError error) {
                refreshError[0] = error;
                done[0] = true;
            }
        });
        // result[0] still holds the signIn() credentials, so it is cleared or the wait would
        // return at once. done[0] then ends the wait when the BiConsumer runs.
        result[0] = null;
        waitForMainThread(done);
        assertNotNull(refreshError[0]);
        assertEquals(55, refreshError[0].getErrorCode());
        assertTrue(loggedOut[0]);
        assertFalse(games.isLoggedIn());
    }

    @Test
    public void customTabRedirectSignsIn() throws Exception {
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
        // The parameters that login() hands the custom tab.
        Bundle params = new Bundle();
        // LoginCallbackWrapper is an inner class of MRGSMyGames, so it is created through games
        // and forwards to the test's callback.
        params.putParcelable("LOGIN_RESULT_RECEIVER_KEY", new MyGamesLoginController.LoginResultReceiver(games.new LoginCallbackWrapper(callback)));
        params.putString("APP_ID_KEY", "app1");
        params.putString("CLIENT_ID_KEY", "client1");
        params.putString("CLIENT_SOURCE", "CHROME_CUSTOM_TAB");
        android.content.Intent start = new android.content.Intent(RuntimeEnvironment.getApplication(), ru.pelraro.mrgservice.mygames.ui.CustomTabMainActivity.class);
        start.putExtra("CustomTabMainActivity.extra_params", params);
        org.robolectric.android.controller.ActivityController<ru.pelraro.mrgservice.mygames.ui.CustomTabMainActivity> controller =
                Robolectric.buildActivity(ru.pelraro.mrgservice.mygames.ui.CustomTabMainActivity.class, start).setup();
        // The browser: the sign-in page, then the server's redirect to the app's scheme.
        String url = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getDataString();
        // Each hop reads the Location header with automatic redirects disabled, stopping once the
        // URL uses the app's mygms- scheme.
        while (!url.startsWith("mygms-")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            url = connection.getHeaderField("Location");
            connection.disconnect();
        }
        // The app redirect reaches the activity as a new VIEW intent, as when the browser returns
        // to the app.
        controller.newIntent(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
        waitForMainThread(new boolean[]{false});
        assertNull(failure[0]);
        assertEquals("user1", result[0].getUserId());
        assertTrue(games.isLoggedIn());
    }
}
