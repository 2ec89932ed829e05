/*
 * Runs the login in a Custom Tab through a middle activity. On a fresh start it builds a
 * MyGamesLoginController from the "CustomTabMainActivity.extra_params" bundle and opens the
 * controller's URL with Custom Tabs extras under request code AUTH. The result comes back as an
 * ACTION_VIEW intent, either in onCreate or in onNewIntent, and tryHandleLogin passes its URL to
 * the controller. If the tab returns RESULT_CANCELED, a dismiss is queued for 100 ms, and any new
 * intent in that window cancels it. The controller's state goes into the saved-instance bundle and
 * is read back in onCreate.
 */
package ru.pelraro.mrgservice.mygames.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.internal.Dismissible;
import ru.pelraro.mrgservice.internal.WebDialog;
import ru.pelraro.mrgservice.mygames.MyGamesLoginController;

public class CustomTabMainActivity extends Activity implements Dismissible {
    /**
     * The result code that makes onActivityResult queue a dismissal.
     */
    public static final int NO_RESULT_CODE = Activity.RESULT_CANCELED;
    /**
     * Uses the main looper, so the queued dismiss runs on the UI thread and onNewIntent can remove
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public WebDialog loginController;
    /**
     * Non-null only while a dismissal is queued and not yet cancelled by onNewIntent.
     */
    public Runnable pendingDismiss;

    public final void tryHandleLogin(final Intent intent) {
        // Only VIEW intents carry a URL for the controller; other intents are ignored. The result
        // of shouldOverrideUrl is not used here.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            final String url = intent.getDataString();
            MRGSLog.vp("MRGSMyGames CustomTabMainActivity tryHandleLogin " + url);
            loginController.shouldOverrideUrl(url);
        }
    }

    @Override
    public void dismiss() {
        // Keeps repeated dismiss calls, from back or from the controller, from calling finish
        // again.
        if (!isFinishing()) {
            finish();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the request code used to launch the tab.
        if (requestCode == Request.AUTH && resultCode == NO_RESULT_CODE) {
            pendingDismiss = new Runnable() {
                @Override
                public void run() {
                    MRGSLog.vp("MRGSMyGames CustomTabMainActivity onActivityResult with resultCode: " + resultCode);
                    loginController.dismiss();
                    dismiss();
                }
            };
            // With a 100 ms delay, an intent that arrives through onNewIntent within that time
            // removes this runnable. The login is then handled instead of being cancelled.
            handler.postDelayed(pendingDismiss, 100);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and the controller is then told to
        // dismiss.
        super.onBackPressed();
        loginController.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MRGSLog.vp("MRGSMyGames CustomTabMainActivity onCreate " + savedInstanceState);
        super.onCreate(savedInstanceState);
        // On re-creation the controller is rebuilt from the state applyParams wrote, and no new
        // tab is opened.
        if (savedInstanceState != null) {
            loginController = new MyGamesLoginController(this, savedInstanceState);
        } else {
            final Bundle extras = getIntent().getBundleExtra("CustomTabMainActivity.extra_params");
            // Without params no controller or URL can be built. The return keeps tryHandleLogin
            // from running with a null controller.
            if (extras == null || extras.isEmpty()) {
                MRGSLog.vp("MRGSMyGames CustomTabMainActivity extras can't be null or empty");
                finish();
                return;
            }
            final MyGamesLoginController controller = new MyGamesLoginController(this, extras);
            loginController = controller;

            final Uri url = Uri.parse(controller.getUrl());
            // Custom Tabs launch intent
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // Custom Tabs recognizes a launch intent by the SESSION extra, and the extra counts
            // even when its binder is null.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                final Bundle sessionExtras = new Bundle();
                sessionExtras.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtras(sessionExtras);
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

            intent.setData(url);
            startActivityForResult(intent, Request.AUTH, null);
        }
        // Runs on every creation, so a VIEW intent that itself starts this activity is handled
        // here.
        tryHandleLogin(getIntent());
    }

    @Override
    public void onNewIntent(final Intent intent) {
        MRGSLog.vp("MRGSMyGames CustomTabMainActivity onNewIntent " + intent);
        if (pendingDismiss != null) {
            handler.removeCallbacks(pendingDismiss);
            pendingDismiss = null;
        }
        super.onNewIntent(intent);
        tryHandleLogin(intent);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the controller's parameters into outState, which lets onCreate rebuild it after
        // the process or activity is re-created.
        loginController.applyParams(outState);
    }

    private static @interface Request {
        /**
         * The request code that links the tab launch to onActivityResult.
         */
        int AUTH = 1894;
    }
}
