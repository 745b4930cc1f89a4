// Stand-in for the Apptentive SDK: logs engaged events, Message Center requests and the push token; no network.
package com.apptentive.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Apptentive {
    private static final String TAG = "Apptentive";

    /** No interaction is ever shown, so the answer is false. */
    public static boolean engage(Activity activity, String event) {
        Log.i(TAG, "Engaged " + event);
        return false;
    }

    /** There is no Message Center here; the request is logged. */
    public static boolean showMessageCenter(Activity activity) {
        Log.i(TAG, "Message Center requested by " + activity.getClass().getSimpleName());
        return false;
    }

    public static void setPushNotificationIntegration(Context context, int provider, String token) {
        Log.i(TAG, "Push token " + token);
    }
}
