/*
 * Hosts a Facebook web dialog in a Custom Tab. It builds a login, share or game request controller
 * from the DIALOG_TYPE in its extras or saved state, and on first creation opens the controller's
 * URL in a browser tab. Any ACTION_VIEW intent that comes back is passed to the controller.
 * Returning to this activity counts as leaving the dialog, so onResume dismisses the controller
 * and finishes. The controller's applyParams writes the state that recreation reads back.
 */
package ru.pelraro.mrgservice.facebook.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.StringBuilders;


import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.facebook.MRGSFacebook;
import ru.pelraro.mrgservice.internal.Dismissible;
import ru.pelraro.mrgservice.internal.WebDialog;

public class CustomTabMainActivity extends Activity implements Dismissible {
    public static final int resultCode = RESULT_CANCELED;

    public WebDialog controller;
    public boolean resumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MRGSLog.vp("MRGSFacebook CustomTabMainActivity onCreate " + savedInstanceState);
        super.onCreate(savedInstanceState);
        // The first onResume happens right after the tab is launched, so it must not close the
        // dialog. After recreation the tab is not launched again, so the first onResume is a return.
        resumed = savedInstanceState != null;

        MRGSFacebook instance = MRGSFacebook.getInstance();
        if (instance == null) {
            MRGSLog.error("MRGSFacebook CustomTabMainActivity - facebook instance is null");
            finish();
            return;
        }
        // On recreation the tab is already open, so only the controller is rebuilt from the saved
        // bundle.
        if (savedInstanceState != null) {
            controller = createController(instance, savedInstanceState);
        } else {
            final Bundle extras = getIntent().getBundleExtra("CustomTabMainActivity.extra_params");
            if (extras == null) {
                MRGSLog.error("MRGSFacebook CustomTabMainActivity - extras is null");
                finish();
                return;
            }

            controller = createController(instance, extras);
            Uri uriToOpen = Uri.parse(controller.getUrl());

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A fresh ACTION_VIEW intent has no extras, so the SESSION binder is always added as
            // null; the presence of that extra marks the intent as a Custom Tab request without a
            // session.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle extrasWithNullSession = new Bundle();
                extrasWithNullSession.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtras(extrasWithNullSession);
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            // NO_HISTORY keeps the launched activity out of the back stack once the user leaves
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setData(uriToOpen);
            startActivity(intent, null);
        }
        // Runs on every create, but only an ACTION_VIEW intent carrying a redirect URL reaches the
        // controller.
        handleLoginIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        MRGSLog.vp("MRGSFacebook CustomTabMainActivity onNewIntent " + intent);
        super.onNewIntent(intent);
        handleLoginIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MRGSLog.vp(StringBuilders.startingWith("MRGSFacebook CustomTabMainActivity onResume ").append(resumed).toString());

        // After the first resume, coming back to this activity means the user left the tab, so the
        // controller is dismissed and the activity finishes.
        if (resumed) {
            controller.dismiss();
            dismiss();
        }
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.applyParams(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        controller.dismiss();
    }

    @Override
    public void dismiss() {
        // Guards against calling finish twice, since both the controller's redirect handling and
        // onResume can dismiss the activity.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Any DIALOG_TYPE other than LOGIN or SHARE, including REQUEST or a missing value, yields a
     * GameRequestController.
     */
    public final WebDialog createController(MRGSFacebook facebook, Bundle params) {
        String dialogType = params.getString("DIALOG_TYPE");
        if ("LOGIN".equals(dialogType)) {
            return new LoginController(facebook, this, "CHROME_CUSTOM_TAB", params);
        } else if ("SHARE".equals(dialogType)) {
            return new ShareController(facebook, this, params);
        } else {
            return new GameRequestController(facebook, this, params);
        }
    }

    public final void handleLoginIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            final String dataString = intent.getDataString();
            MRGSLog.vp("MRGSFacebook CustomTabMainActivity tryHandleLogin " + dataString);
            controller.shouldOverrideUrl(dataString);
        }
    }
}
