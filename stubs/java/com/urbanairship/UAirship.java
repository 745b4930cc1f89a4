// Stand-in for Urban Airship's UAirship: takeOff keeps the options and a push manager; no network.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {
    private static UAirship sharedAirship;

    private final AirshipConfigOptions options;
    private final PushManager pushManager = new PushManager();

    private UAirship(AirshipConfigOptions options) {
        this.options = options;
    }

    /** Ready at once: the instance is shared before the callback runs. */
    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback callback) {
        sharedAirship = new UAirship(options);
        if (callback != null) {
            callback.onAirshipReady(sharedAirship);
        }
    }

    public static UAirship shared() {
        return sharedAirship;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return options;
    }

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }
}
