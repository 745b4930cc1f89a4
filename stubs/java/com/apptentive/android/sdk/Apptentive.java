// Stand-in for the Apptentive SDK: records engaged events and the push token; no network.
package com.apptentive.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Apptentive {
    private static final String TAG = "Apptentive";
    private static final List<String> engagedEvents = new ArrayList<>();
    private static int pushProvider;
    private static String pushToken;

    /** Records the event; no interaction is ever shown, so the answer is false. */
    public static synchronized boolean engage(Activity activity, String event) {
        engagedEvents.add(event);
        return false;
    }

    public static synchronized List<String> getEngagedEvents() {
        return new ArrayList<>(engagedEvents);
    }

    /** There is no Message Center here; the request is logged. */
    public static boolean showMessageCenter(Activity activity) {
        Log.i(TAG, "Message Center requested by " + activity.getClass().getSimpleName());
        return false;
    }

    public static synchronized void setPushNotificationIntegration(Context context, int provider, String token) {
        pushProvider = provider;
        pushToken = token;
    }
}
