// Stand-in for Urban Airship's Analytics: told when the app's screens start and stop; nothing is reported.
package com.urbanairship.analytics;

import android.app.Activity;

public class Analytics {
    public static void activityStarted(Activity activity) {
    }

    public static void activityStopped(Activity activity) {
    }
}
