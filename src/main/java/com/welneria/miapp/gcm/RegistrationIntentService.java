/*
 * Keeps this device's push registration in line with the notifications preference. When
 * notifications are on, it fetches a token for the Apptentive sender and hands it to the
 * Apptentive SDK. When they are off, it deletes the instance ID, which invalidates tokens issued
 * under it. Each intent re-reads the preference, so starting the service again after the setting
 * changes applies the new choice.
 */
package com.welneria.miapp.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.apptentive.android.sdk.Apptentive;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.welneria.miapp.R;
import com.welneria.miapp.logging.Logger;
import com.welneria.miapp.utils.SharedPrefsHelpers;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super(null);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this);

        boolean enableNotifications = SharedPrefsHelpers.isNotificationsEnabled();
        if (enableNotifications) {
            registerGCM(instanceID);
        }
        else {
            unregisterGCM(instanceID);
        }
    }

    private void registerGCM(InstanceID instanceID) {
        try {
            // The sender id must match the one MIGcmListenerService checks, or incoming pushes are
            // ignored.
            String token = instanceID.getToken(getString(R.string.apptentive_gcm_sender_id),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Apptentive.setPushNotificationIntegration(getApplicationContext(),
                    0, token);
        }
        catch (IOException e) {
            // A failed token fetch is only logged, so Apptentive keeps whatever token it had
            // before.
            Logger.error(e.getMessage());
        }
    }

    private void unregisterGCM(InstanceID instanceID) {
        try {
            instanceID.deleteInstanceID();
        }
        catch (IOException e) {
            Logger.error(e.getMessage());
        }
    }
}
