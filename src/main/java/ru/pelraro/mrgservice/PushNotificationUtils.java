/*
 * Reports push notification clicks and deliveries to the server, or parks their ids in the private
 * "pushNotifications" preferences while the device has no key. Both handlers follow the same
 * pattern. A null or empty device key means there is no session, so the id is stored under a key
 * of its own. Otherwise a request carrying the action name in GET and pushArtikulId in POST is
 * handed to the transfer manager.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PushNotificationUtils
{
    public static final int DEFAULT_VALUE = 0;

    public static SharedPreferences getPreferences()
    {
        // Needs MRGService.getAppContext() to be non-null; both handlers check this before
        // calling.
        return MRGService.getAppContext().getSharedPreferences("pushNotifications", Context.MODE_PRIVATE);
    }

    public static void handleClickPushNotification(long pushArtikulId)
    {
        String deviceKey = AppInfo.getInstance().getDeviceKey();

        boolean hasSession = !TextUtils.isEmpty(deviceKey);
        if (!hasSession)
        {
            // no device key yet, save pushArtikulId
            MRGSLog.verbose("u1 save clickPushNotification with id: " + pushArtikulId);

            // Without an app context the id is neither saved nor sent; it is only logged.
            if (MRGService.getAppContext() != null)
            {
                SharedPreferences sp = getPreferences();
                SharedPreferences.Editor editor = sp.edit();
                // Only one pending click id is kept, so a second click before a key exists
                // overwrites the first.
                editor.putLong("click.notificationId", pushArtikulId);
                // apply writes asynchronously, so this returns without waiting for the disk.
                editor.apply();
            }

        }
        else
        {
            // send clickPushNotification request
            MRGSMap dictionary = new MRGSMap();
            dictionary.put("GET", new MRGSMap("action", "clickPushNotification"));
            dictionary.put("POST", new MRGSMap("pushArtikulId", pushArtikulId));

            MRGSLog.verbose("u1 send clickPushNotification with id: " + pushArtikulId);

            MRGSTransferManager.sendRequest(dictionary);
        }
    }

    public static void handleDeliveredPushNotification(long pushArtikulId)
    {
        String deviceKey = AppInfo.getInstance().getDeviceKey();
        boolean hasSession = !TextUtils.isEmpty(deviceKey);
        if (!hasSession)
        {
            // no device key yet, save pushArtikulId
            MRGSLog.verbose("u1 save PushNotificationDidDelivered with id: " + pushArtikulId);

            if (MRGService.getAppContext() != null)
            {
                SharedPreferences sp = getPreferences();
                SharedPreferences.Editor editor = sp.edit();
                // Stored under a different key from clicks, so a pending click and a pending
                // delivery can both exist, each holding only its latest id.
                editor.putLong("pending.notificationId", pushArtikulId);
                editor.apply();
            }
        }
        else
        {
            // send PushNotificationDidDelivered
            MRGSMap dictionary = new MRGSMap();
            dictionary.put("GET", new MRGSMap("action", "PushNotificationDidDelivered"));
            dictionary.put("POST", new MRGSMap("pushArtikulId", pushArtikulId));

            MRGSLog.verbose("u1 send PushNotificationDidDelivered with id: " + pushArtikulId);

            MRGSTransferManager.sendRequest(dictionary);
        }
    }
}
