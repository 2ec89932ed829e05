package ru.pelraro.mrgservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A local push (or its group's summary) swiped away: its group's messages are forgotten. */
public class MRGSNotificationDeleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationGrouping.getInstance(context).removeGroup(intent.getIntExtra("group_id", 0));
    }
}
