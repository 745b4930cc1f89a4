/*
 * Checks how GCM messages are handled for Apptentive. It covers which sender's messages post a
 * notification, where a tap on it leads depending on whether an app activity is alive, and how
 * registration passes on the push token. push builds MIGcmListenerService with a message intent
 * and reads the notification it posts through the shadow NotificationManager. It returns the
 * intent saved in that notification's content PendingIntent, or null when nothing was posted.
 * Message Center requests and token hand-offs are checked through log lines under the Apptentive
 * tag.
 */
package com.welneria.miapp.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.welneria.miapp.LauncherActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A GCM message from the sender, as GCM starts the listener with it; answers the tap's intent. */
    private Intent push(String from) {
        // Cleared first, so that getNotification(0) is this message's notification. A message that
        // posts nothing then yields null, not an earlier notification.
        notifications.cancelAll();
        Intent message = new Intent().putExtra("from", from).putExtra("gcm.notification.title", "Tiene una respuesta");
        // startCommand(0, 1) passes flags 0 and start id 1, and the service receives the message
        // as its start intent.
        Robolectric.buildService(MIGcmListenerService.class, message).create().startCommand(0, 1);
        if (shadowOf(notifications).size() == 0) {
            return null;
        }
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("Tiene una respuesta", shadowOf(notification).getContentText());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static boolean messageCenterShownBy(String screen) {
        // Matches the exact log text, so any change to that wording fails these tests.
        return ShadowLog.getLogsForTag("Apptentive").stream()
                .anyMatch(l -> l.msg.equals("Message Center requested by " + screen));
    }

    @Test
    public void apptentivePushOpensLauncherUnlessTheAppRuns() {
        String sender = app.getString(R.string.apptentive_gcm_sender_id);
        ActivityController<SectionsActivity> running = Robolectric.buildActivity(SectionsActivity.class).setup();
        running.destroy(); // the app has run and ended

        // With no activity alive, the tap opens LauncherActivity with the apptentive flag.
        // LauncherActivity passes the flag on to SectionsActivity and logs the Message Center
        // request under its own name.
        Intent tap = push(sender);
        assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("apptentive_push_notification", false));
        Robolectric.buildActivity(LauncherActivity.class, tap).setup();
        Intent sections = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SectionsActivity.class.getName(), sections.getComponent().getClassName());
        assertTrue(sections.getBooleanExtra("apptentive_push_notification", false));
        assertTrue(messageCenterShownBy("LauncherActivity"));

        Robolectric.buildActivity(SectionsActivity.class).setup(); // the app runs
        tap = push(sender);
        // With SectionsActivity alive, the tap goes straight to SettingsActivity, and
        // SettingsActivity makes the request instead.
        assertEquals(SettingsActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(SettingsActivity.class, tap).setup();
        assertTrue(messageCenterShownBy("SettingsActivity"));

        assertNull(push("123456789")); // another sender's message
    }

    @Test
    public void registrationHandsTokenToApptentiveOrDeletesInstanceId() throws Exception {
        String sender = app.getString(R.string.apptentive_gcm_sender_id);
        // Calling onHandleIntent directly with a null intent runs the service's work on the test
        // thread, with no worker thread or intent involved.
        Robolectric.buildService(RegistrationIntentService.class).create().get().onHandleIntent(null);
        // The test expects the same sender and scope to give back the token the service logged.
        String token = InstanceID.getInstance(app).getToken(sender, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        assertTrue(ShadowLog.getLogsForTag("Apptentive").stream().anyMatch(l -> l.msg.equals("Push token " + token)));

        // apply updates the in-memory preferences at once, so the service call right after sees
        // notifications turned off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications", false).apply();
        Robolectric.buildService(RegistrationIntentService.class).create().get().onHandleIntent(null);
        // A different token afterwards shows the instance ID was deleted and a fresh one issued.
        assertNotEquals(token, InstanceID.getInstance(app).getToken(sender, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null));
    }
}
