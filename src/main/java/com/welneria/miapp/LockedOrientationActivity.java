/*
 * Locks phones to sensor-driven portrait before the base activity's onCreate runs; other device
 * types keep their orientation unchanged.
 */
package com.welneria.miapp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.welneria.miapp.utils.SystemHelpers;

public class LockedOrientationActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (SystemHelpers.getDeviceType().equals("phone")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
    }
}
