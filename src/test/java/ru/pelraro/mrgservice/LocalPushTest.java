/*
 * Drives local pushes through MRGSNotificationCenterImpl, with the service started against a local
 * server. Scheduling a push sets an alarm on AlarmManager. The tests fire that alarm with
 * Robolectric's alarm shadow and idle the main looper, which leads to the notification being
 * posted. They check the shown notification and its channel, the activity its tap opens, and the
 * grouping of two pushes into one summary whose messages are saved and read back. They also check
 * that turning local notifications off leaves nothing scheduled or shown.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

import sdkserver.SdkServerActions;

/** A local push scheduled through the notification centre, shown by its receiver, and tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalPushTest {
    private SdkServerActions server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SdkServerActions.start("app1");
        MRGService.instance = null;
        // Clearing these statics, the grouping singleton among them, gives each test a fresh
        // service, so grouping state is not carried over from an earlier test.
        MRGService.host = null;
        PushNotificationGrouping.instance = null;
        app = RuntimeEnvironment.getApplication();
        Bundle options = new Bundle();
        options.putString("billing", "google");
        options.putString("host", server.baseUrl());
        MRGService.service(app, null, "app1", "secret", options, new Bundle());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MRGSPushNotification pushInAMinute() {
        // The push is set a minute ahead so it is scheduled as an alarm; the tests then fire that
        // alarm at once instead of waiting.
        return new MRGSPushNotification(7, "Energy", "Your energy is full", new Date(System.currentTimeMillis() + 60_000));
    }

    @Test
    public void scheduledPushIsShownOnItsChannelAndItsTapOpensTheApp() {
        MRGSNotificationCenterImpl.getInstance().addLocalPush(pushInAMinute());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Firing the next scheduled alarm sends its pending intent, and idling the main looper
        // runs the posted work, so the notification exists by the next line.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The notification is posted under the push's own id, 7, on the default channel, which
        // exists by then.
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Your energy is full", shadowOf(notification).getContentText());
        assertEquals("MRGS_DEFAULT_CHANNEL", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("MRGS_DEFAULT_CHANNEL"));

        // The tap's saved intent opens MRGSGCMActivity, which starts the root activity and
        // finishes itself.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MRGSGCMActivity activity = Robolectric.buildActivity(MRGSGCMActivity.class, tap).create().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("games.my.cloud.dalnera.RootActivity", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoPushesOfAGroupShowAsOneSummaryAndTheGroupIsKeptInItsFiles() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Each push is fired and idled before the next is added, so the two are shown one after
        // the other.
        for (int id = 1; id <= 2; id++) {
            MRGSPushNotification push = new MRGSPushNotification(id, "Energy", "Message " + id, new Date(System.currentTimeMillis() + 60_000));
            push.data.put("groupId", 3);
            push.data.put("groupTitle", "Your game");
            MRGSNotificationCenterImpl.getInstance().addLocalPush(push);
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            shadowOf(Looper.getMainLooper()).idle();
        }

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Both pushes collapse into one notification, kept under the first push's id and titled
        // with the group title.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Your game", shadowOf(shadowOf(manager).getNotification(1)).getContentTitle());
        // Dropping the singleton makes getInstance rebuild from the saved files, which shows the
        // group outlived memory. The messages come back newest first.
        PushNotificationGrouping.instance = null;
        assertEquals(java.util.Arrays.asList("Message 2", "Message 1"), PushNotificationGrouping.getInstance(app).getMessages(3));
    }

    @Test
    public void withLocalNotificationsOffNothingIsScheduledOrShown() {
        MRGSNotificationCenter center = MRGSNotificationCenterImpl.getInstance();
        // The local type is disabled before the push is added, and the test checks that no alarm
        // was scheduled at all.
        center.disableNotifications(MRGSNotificationCenter.NOTIFICATIONS_TYPE_LOCAL);
        center.addLocalPush(pushInAMinute());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
