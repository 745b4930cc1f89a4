/*
 * Activity base that forwards each start and stop to UrbanAirshipHelpers after the superclass has
 * done its own handling.
 */
package com.welneria.miapp.pressplus;

import com.welneria.miapp.urbanairship.UrbanAirshipHelpers;
import com.pressplus.android.activities.PPAbstractActivity;

public class BasePPAbstractActivity extends PPAbstractActivity {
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
}
