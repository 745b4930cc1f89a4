/*
 * Forwards log lines to the Logentries Android logger and creates that logger lazily on the first
 * call. It uses plain, non-SSL, non-data-hub settings.
 */
package com.welneria.miapp.logging;

import com.logentries.logger.AndroidLogger;
import com.welneria.miapp.App;

import java.io.IOException;

class LogEntries {

    private static final boolean USE_HTTP_PUT = false;
    private static final boolean USE_SSL = false;
    private static final boolean IS_USING_DATA_HUB = false;
    private static final boolean SHOULD_LOG_HOST_NAME = false;
    private static final String DATA_HUB_ADDR = null;
    private static final int DATA_HUB_PORT = 10000;
    private static final String LOG_TOKEN = "YOUR_LOGENTRIES_TOKEN";

    private static AndroidLogger getAndroidLoggerInstance() {
        AndroidLogger logger;

        try {
            // The catch shows that getInstance throws IllegalArgumentException while no instance
            // exists, so the first call falls through to createInstance.
            logger = AndroidLogger.getInstance();
        } catch (IllegalArgumentException e) {
            try {
                logger = AndroidLogger.createInstance(App.getContext(),
                        USE_HTTP_PUT,
                        USE_SSL,
                        IS_USING_DATA_HUB,
                        DATA_HUB_ADDR,
                        DATA_HUB_PORT,
                        LOG_TOKEN,
                        SHOULD_LOG_HOST_NAME);
            } catch (IOException e1) {
                // If creation fails, this message is dropped without notice, and the next log call
                // tries to create the logger again.
                logger = null;
            }
        }

        return logger;
    }

    public static void log(String message) {
        AndroidLogger logger = getAndroidLoggerInstance();

        if (logger != null) {
            logger.log(message);
        }
    }
}
