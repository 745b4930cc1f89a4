package com.welneria.miapp;

import android.app.Activity;
import android.os.Bundle;

import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.utils.IntentHelpers;

/**
 * Entry point from the launcher and from an Apptentive push while the app is not running. Opens
 * the sections screen with the launching extras and closes itself.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApptentiveUtils.trackAppLaunch(this);

        // A launcher start carries no extras, and putExtras(null) would throw.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            IntentHelpers.startSectionsActivity(this, extras);
        } else {
            IntentHelpers.startSectionsActivity(this);
        }
        // After the sections screen, so Message Center opens on top of it.
        ApptentiveUtils.checkForApptentiveNotificationIntent(this);
        finish();
    }
}
