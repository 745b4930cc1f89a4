package com.welneria.miapp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.adobe.mobile.Config;
import com.welneria.miapp.urbanairship.UrbanAirshipHelpers;

/**
 * Base of the app's action-bar screens: reports start and stop to Urban Airship and collects
 * Adobe lifecycle data while the screen is in the foreground.
 */
public class BaseActionBarActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.setContext(getApplicationContext());

        // Subclasses handle home/up and set logos; the sections drawer toggle shows in the home slot.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_TITLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        UrbanAirshipHelpers.activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UrbanAirshipHelpers.activityStopped(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Config.collectLifecycleData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
    }
}
