// Stand-in for the Optimizely SDK core: keeps its settings and logs its start and tracked events; no experiments are run.
package com.optimizely;

import android.app.Application;
import android.util.Log;

import com.optimizely.Variable.LiveVariable;

public class Optimizely {
    private static final String TAG = "Optimizely";
    private static boolean reloadExperimentsOnForegrounding = true;
    private static boolean verboseLogging;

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
        Log.i(TAG, "Started with API token " + apiToken);
        if (listener != null) {
            listener.onOptimizelyStarted();
        }
    }

    public static void trackEvent(String event) {
        if (verboseLogging) {
            Log.d(TAG, "Tracked event " + event);
        }
    }

    public interface StartListener {
        void onOptimizelyStarted();
    }
}
