/*
 * Handles a tap on a notification, then opens the app and closes itself. A local notification has
 * its group removed and is reported to the local delegate with true. A remote one is passed to
 * PushNotificationUtils and to the remote delegate, when set, with false. Both paths hand the
 * delegate the title, message and the developer payload parsed as a map.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A tapped push: tells the delegate (local) or the SDK's server and the remote delegate (remote),
 * then opens the app and closes.
 */
public class MRGSGCMActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleTap(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A tap that reaches an already running instance arrives here instead of through onCreate,
        // so it is handled the same way.
        handleTap(intent);
    }

    public void handleTap(Intent intent) {
        int id = intent.getIntExtra("MRGSNotificationId", 0);
        String title = intent.getStringExtra("MRGSNotificationTitle");
        String message = intent.getStringExtra("MRGSNotificationMessage");
        String payload = intent.getStringExtra("MRGSNotificationDeveloperPayload");
        // A missing payload, or one that is not a JSON object, becomes an empty map, so the
        // delegates never receive null for it.
        MRGSMap payloadMap = payload != null ? MRGSJson.mapWithString(payload) : null;
        if (payloadMap == null) payloadMap = new MRGSMap();
        if (intent.getBooleanExtra("MRGSNotificationIsLocal", false)) {
            PushNotificationGrouping.getInstance(this).removeGroup(intent.getIntExtra("MRGSNotificationGroupId", 0));
            MRGSNotificationCenterImpl.getInstance().getLocalDelegate().clickOnNotification(id, title, message, payloadMap, true);
        } else {
            PushNotificationUtils.handleClickPushNotification(id);
            MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate = MRGSPushNotificationHandler.getDelegate();
            if (delegate != null) delegate.clickOnNotification(id, title, message, payloadMap, false);
        }
        // The launch intent may be null if the package has no launcher entry; in that case the
        // activity only finishes.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) startActivity(launch);
        finish();
    }
}
