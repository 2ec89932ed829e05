/*
 * Tests the support widget opened from MRGSMyComSupportDialog, the file downloader's return from
 * settings, and the widget's failure without a user. setUp starts a local server, points the
 * "support.url" property at its support path and starts the SDK. open shows the dialog on a fresh
 * activity, takes the intent the dialog started and builds MyGamesSupportActivity from it. The
 * dialog's listener writes into heard and appends a close after an error, so one string shows the
 * order of the calls.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ru.pelraro.mrgservice.support.internal.ui.support.MyGamesSupportActivity;
import ru.pelraro.mrgservice.support.internal.ui.support.v2.SupportFragment;
import sdkserver.SdkServerActions;

/** The help screen's support widget: opened with the server's login code, closed, and failing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportWidgetTest {
    private SdkServerActions server;
    /**
     * One slot written by the listener; an error followed by a close reads "error <message>,
     * closed".
     */
    private final String[] heard = new String[1];

    @Before
    public void setUp() throws Exception {
        server = SdkServerActions.start("app1");
        System.setProperty("support.url", server.baseUrl() + "support/");
        MRGService.instance = null;
        MRGService.host = null;
        MRGSSupportModule.support = null;
        Bundle options = new Bundle();
        options.putString("host", server.baseUrl());
        MRGService.service(RuntimeEnvironment.getApplication(), null, "app1", "secret", options, new Bundle());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("support.url");
    }

    /** Opens the widget as the help screen does; the widget's screen is returned. */
    private ActivityController<MyGamesSupportActivity> open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MRGSMyComSupportDialog dialog = new MRGSMyComSupportDialog(activity);
        dialog.setListener(new MRGSMyComSupportDialog.MyComListener() {
            @Override
            public void onMyComSupportClose() {
                heard[0] = heard[0] == null ? "closed" : heard[0] + ", closed";
            }

            @Override
            public boolean onMyComSupportError(Exception error) {
                heard[0] = "error " + error.getMessage();
                return true;
            }
        });
        dialog.show();
        // The dialog starts an activity rather than hosting the widget itself; that intent is
        // taken here to build the widget's activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(MyGamesSupportActivity.class, started).setup();
    }

    /**
     * Takes the widget's first fragment, which must be a SupportFragment or the cast fails.
     */
    private SupportFragment fragment(ActivityController<MyGamesSupportActivity> widget) {
        return (SupportFragment) widget.get().getHostFragmentManager().getFragments().get(0);
    }

    @Test
    public void opensTheSupportSiteWithTheServersCodeAndCloses() throws Exception {
        // The user id is set before opening, since the server's code is issued for it and is
        // checked against "user1" below.
        MRGSMyComSupport.getMyComSupport().setCustomUserId("user1");
        ActivityController<MyGamesSupportActivity> widget = open();
        SupportFragment fragment = fragment(widget);
        String url = null;
        long deadline = System.currentTimeMillis() + 10000;
        // The page is loaded after work off the main thread, so the loop idles the looper and
        // polls for up to 10 seconds.
        while (url == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            url = shadowOf(fragment.webView).getLastLoadedUrl();
            Thread.sleep(50);
        }
        Uri page = Uri.parse(url);
        assertTrue(url.startsWith(server.baseUrl() + "support/api/auth?"));
        String code = page.getQueryParameter("code");
        // The code in the URL must map, on the server, to the user it was issued for.
        assertEquals("user1", server.supportCodes.get(code));
        assertEquals("/", page.getQueryParameter("redirect"));

        // The site's close link ends the widget and tells the help screen.
        shadowOf(fragment.webView).getWebViewClient().onPageFinished(fragment.webView, url + "#/close");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("closed", heard[0]);
        assertTrue(widget.get().isFinishing());
        // The close also records that the user has been in support.
        assertTrue(MRGSMyComSupport.getMyComSupport().userHasInSupport);
    }

    @Test
    public void downloadStartsWhenStorageWasAllowedInSettings() {
        Bundle data = new Bundle();
        data.putString("url", server.baseUrl() + "support/files/log.txt");
        data.putParcelable("params", new ru.pelraro.mrgservice.utils.MyComSupportParams());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ru.pelraro.mrgservice.support.internal.ui.support.v2.FileDownloaderActivity.class)
                .putExtra("data", data);
        ru.pelraro.mrgservice.support.internal.ui.support.v2.FileDownloaderActivity downloader =
                Robolectric.buildActivity(ru.pelraro.mrgservice.support.internal.ui.support.v2.FileDownloaderActivity.class, start).get();
        // The activity is built with get() alone, without setup, so the url field is set by hand.
        downloader.url = data.getString("url");
        // With the permission already granted when the result comes back, the download is queued
        // although the result code is RESULT_CANCELED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Back from the system's settings page, which always answers RESULT_CANCELED.
        downloader.onActivityResult(1011, Activity.RESULT_CANCELED, null);
        android.app.DownloadManager manager = (android.app.DownloadManager) downloader.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertTrue(downloader.isFinishing());
    }

    @Test
    public void withoutAUserTheWidgetFailsAndCloses() {
        // No custom user id is set, so the widget reports the error and then closes.
        ActivityController<MyGamesSupportActivity> widget = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error userId cannot be null or empty, closed", heard[0]);
        assertTrue(widget.get().isFinishing());
        // No page is loaded and no code is issued, so nothing reached the support site.
        assertNull(shadowOf(fragment(widget).webView).getLastLoadedUrl());
        assertTrue(server.supportCodes.isEmpty());
    }
}
