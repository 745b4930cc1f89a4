/*
 * Starts Optimizely from a configuration kept in shared preferences and defines a share-button
 * flag. initOptimizely does nothing unless it gets an application and a configuration that
 * isOptimizelyConfigured accepts.
 */
package com.welneria.miapp.optimizely;

import android.app.Application;

import com.welneria.miapp.serverconfig.models.OptimizelyConfig;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.optimizely.Optimizely;
import com.optimizely.Variable.LiveVariable;

public class OptimizelyHelpers {
    public static final String SHARE_EVENT_NAME = "share_tap";
    /**
     * Live variable keyed CanShareFromTopBar. It is false by default and is created when the class
     * loads.
     */
    public static LiveVariable<Boolean> canShareFromActionBar = Optimizely.booleanForKey("CanShareFromTopBar", false);

    public static void initOptimizely(Application application) {
        OptimizelyConfig optimizelyConfig = SharedPrefsHelpers.getOptimizelyConfig();

        if (application != null) {
            if (isOptimizelyConfigured(optimizelyConfig)) {
                Optimizely.setshouldReloadExperimentsOnForegrounding(false);
                Optimizely.setVerboseLogging(optimizelyConfig.isVerboseLogging());
                Optimizely.startOptimizelyAsync(optimizelyConfig.getApiKey(), application, null);
            }
        }
    }

    public static boolean isOptimizelyConfigured(OptimizelyConfig optimizelyConfig) {
        // The null check comes first, so short-circuiting keeps getApiKey from running on a null
        // configuration. An empty key or a disabled flag also gives false.
        return optimizelyConfig != null && optimizelyConfig.getApiKey().length() > 0 && optimizelyConfig.isEnabled();
    }
}
