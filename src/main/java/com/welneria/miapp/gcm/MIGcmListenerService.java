/*
 * Turns push messages from the Apptentive sender into a system notification and ignores messages
 * from every other sender. The notification opens SettingsActivity when App reports the app as
 * running and LauncherActivity otherwise, and it carries a boolean extra that tells the opened
 * screen the launch came from a push.
 */
package com.welneria.miapp.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.welneria.miapp.App;
import com.welneria.miapp.LauncherActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.settings.SettingsActivity;

public class MIGcmListenerService extends GcmListenerService {

    public static final String APPTENTIVE_PUSH_NOTIFICATION_KEY = "apptentive_push_notification";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Determine if the apptentive push notification should be shown
        if (from.equals(getString(R.string.apptentive_gcm_sender_id))) {
            Intent intent;
            if (App.getIsAppRunning()) {
                intent = new Intent(this, SettingsActivity.class);
            }
            else {
                intent = new Intent(this, LauncherActivity.class);
            }

            // CLEAR_TOP removes activities above an existing instance of the target, so a tap
            // returns to that screen instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(APPTENTIVE_PUSH_NOTIFICATION_KEY, true);

            // FLAG_ONE_SHOT lets this pending intent fire only once, which matches the auto-cancel
            // on the notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            // The pushed title becomes the body text, and the app name is used as the heading.
            String title = data.getString("gcm.notification.title");
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(title)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 0 means each new push replaces the notification still on screen instead
            // of adding another.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }
}
