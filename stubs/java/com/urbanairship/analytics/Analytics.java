// Stand-in for Urban Airship's Analytics: counts started activities to tell foreground from background.
package com.urbanairship.analytics;

import android.app.Activity;

public class Analytics {
    private static int startedActivities;

    public static synchronized void activityStarted(Activity activity) {
        startedActivities++;
    }

    public static synchronized void activityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    public static synchronized boolean isAppInForeground() {
        return startedActivities > 0;
    }
}
