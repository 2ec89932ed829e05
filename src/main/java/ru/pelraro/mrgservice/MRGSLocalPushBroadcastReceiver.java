package ru.pelraro.mrgservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives a local push's alarm (set by the notification centre's addLocalPush) and shows it. */
public class MRGSLocalPushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new PushNotifications.LocalPushNotification(context, intent).showNotification();
    }
}
