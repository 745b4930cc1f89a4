// Stand-in for the Optimizely SDK core: keeps its settings and counts tracked events; no experiments are run.
package com.optimizely;

import android.app.Application;
import android.util.Log;

import com.optimizely.Variable.LiveVariable;

import java.util.HashMap;
import java.util.Map;

public class Optimizely {
    private static final String TAG = "Optimizely";
    private static final Map<String, Integer> trackedEvents = new HashMap<>();
    private static boolean reloadExperimentsOnForegrounding = true;
    private static boolean verboseLogging;
    private static String apiToken;

    public static LiveVariable<Boolean> booleanForKey(String key, boolean defaultValue) {
        return new LiveVariable<>(key, defaultValue);
    }

    public static void setshouldReloadExperimentsOnForegrounding(boolean reload) {
        reloadExperimentsOnForegrounding = reload;
    }

    public static void setVerboseLogging(boolean verbose) {
        verboseLogging = verbose;
    }

    /** Starts at once: there are no experiments to fetch. */
    public static void startOptimizelyAsync(String apiToken, Application application, StartListener listener) {
        Optimizely.apiToken = apiToken;
        if (listener != null) {
            listener.onOptimizelyStarted();
        }
    }

    public static synchronized void trackEvent(String event) {
        trackedEvents.merge(event, 1, Integer::sum);
        if (verboseLogging) {
            Log.d(TAG, "Tracked event " + event);
        }
    }

    public static synchronized int getTrackedEventCount(String event) {
        return trackedEvents.getOrDefault(event, 0);
    }

    public interface StartListener {
        void onOptimizelyStarted();
    }
}
