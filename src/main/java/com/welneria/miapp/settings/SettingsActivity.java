package com.welneria.miapp.settings;

import android.os.Bundle;
import android.view.MenuItem;

import com.welneria.miapp.LockedOrientationActivity;
import com.welneria.miapp.apptentive.ApptentiveUtils;

/**
 * Hosts SettingsFragment, a framework PreferenceFragment. A tap on an Apptentive push while the
 * app runs lands here and opens Message Center.
 */
public class SettingsActivity extends LockedOrientationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
        ApptentiveUtils.checkForApptentiveNotificationIntent(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
