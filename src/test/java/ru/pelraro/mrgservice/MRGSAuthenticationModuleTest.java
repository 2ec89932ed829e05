/*
 * Robolectric tests that start the SDK through MRGService.service with a MyGames module bundle,
 * check which login singletons the start creates, and drive one full MyGames sign-in. setUp starts
 * a local server for "app1", points the "mygames.login.url" system property at it and nulls the
 * static singletons, so each test begins from a fresh start. tearDown stops the server and clears
 * the property. The sign-in test follows the login page's redirects by hand over HttpURLConnection
 * and hands the final URL to the dialog's WebViewClient. It then pumps the main looper until the
 * callback reports credentials or an error.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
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

import ru.pelraro.mrgservice.authentication.MRGSCredentials;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;
import ru.pelraro.mrgservice.facebook.MRGSFacebook;
import ru.pelraro.mrgservice.mygames.MRGSMyGames;
import ru.pelraro.mrgservice.mygames.MyGamesLoginFragment;
import ru.pelraro.mrgservice.vk.MRGSVK;
import sdkserver.SdkServerActions;

/** The app's start-up creates the MyGames login, and the app's sign-in runs through it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRGSAuthenticationModuleTest {
    private SdkServerActions server;

    @Before
    public void setUp() throws Exception {
        server = SdkServerActions.start("app1");
        // tearDown clears this property, so a value pointing at this test's server does not carry
        // over to later test classes in the same JVM.
        System.setProperty("mygames.login.url", server.loginUrl());
        // Static singletons outlive a test in the same JVM; nulling them means each test's null
        // checks see only what its own start created.
        MRGService.instance = null;
        MRGService.host = null;
        MRGSMyGames.instance = null;
        MRGSVK.instance = null;
        MRGSFacebook.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("mygames.login.url");
    }

    /** ThisApp's start: its options and module bundles. */
    private void startLikeTheApp(Bundle extraModule, String name) {
        Bundle options = new Bundle();
        options.putBoolean("debug", false);
        options.putString("billing", "google");
        options.putString("host", server.baseUrl());
        Bundle myGames = new Bundle();
        myGames.putString("clientId", "client1");
        myGames.putString("enable", "true");
        Bundle modules = new Bundle();
        modules.putBundle("MyGames", myGames);
        if (extraModule != null) modules.putBundle(name, extraModule);
        MRGService.service(RuntimeEnvironment.getApplication(), null, "app1", "secret", options, modules);
    }

    @Test
    public void startUpCreatesMyGamesAndSignInRunsThroughIt() throws Exception {
        startLikeTheApp(null, null);
        MRGSMyGames games = MRGSMyGames.getInstance();
        assertNotNull(games);
        assertTrue(MRGSIntegrationCheck.getInstance().myGamesEnabled);

        // One-element arrays let the anonymous callback hand its result back to the test thread;
        // both stay null until one of the callbacks runs.
        final MRGSCredentials[] result = new MRGSCredentials[1];
        final MRGSError[] failure = new MRGSError[1];
        // The activity is set up before login so the dialog has a fragment manager to be added to;
        // the test looks the fragment up there by its tag.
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
        // Idling runs the work posted to the main thread, so the login fragment is added and its
        // WebView has loaded a first URL before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        MyGamesLoginFragment dialog = (MyGamesLoginFragment) activity.getFragmentManager().findFragmentByTag("MRGSMyGames");
        WebView webView = dialog.webView;
        String url = shadowOf(webView).getLastLoadedUrl();
        // The sign-in page stand-in answers with redirects; the browser follows them.
        for (int i = 0; i < 5 && !url.startsWith(dialog.loginController.redirectUrl); i++) {
            // Each hop turns off automatic redirects so the Location header can be read. The loop
            // stops as soon as the URL begins with the controller's redirect URL, or after five
            // hops.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            url = connection.getHeaderField("Location");
            connection.disconnect();
        }
        // The URL is handed to the WebViewClient as the browser would hand it; the assertion
        // requires the client to take over that URL rather than let the WebView load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        // Polls for up to 10 seconds, idling the looper each pass so callbacks posted to the main
        // thread can run, with a 50 ms sleep for work on other threads.
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == null && failure[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(failure[0]);
        assertEquals("user1", result[0].getUserId());
        assertTrue(MRGSMyGames.getInstance().isLoggedIn());
    }

    @Test
    public void loginWithoutItsIdsIsNotCreated() {
        Bundle facebook = new Bundle();
        facebook.putString("enable", "true");
        startLikeTheApp(facebook, "Facebook");
        // Facebook on without an app id: an integration error, and the logins after it are skipped.
        assertNull(MRGSFacebook.instance);
        assertNull(MRGSMyGames.instance);
    }

    @Test
    public void enabledLoginsAreCreatedFromTheirBundles() {
        Bundle vk = new Bundle();
        vk.putString("enable", "true");
        startLikeTheApp(vk, "VKontakte");
        // The VKontakte bundle needs only enable=true here; Facebook stays null because no
        // Facebook bundle was passed.
        assertNotNull(MRGSVK.getInstance());
        assertNotNull(MRGSMyGames.getInstance());
        assertNull(MRGSFacebook.instance);
    }
}
