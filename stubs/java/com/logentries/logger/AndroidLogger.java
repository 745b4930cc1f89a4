// Stand-in for Logentries' AndroidLogger: writes log lines to Logcat instead of the Logentries service.
package com.logentries.logger;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public class AndroidLogger {
    private static AndroidLogger instance;

    private AndroidLogger() {
    }

    public static synchronized AndroidLogger createInstance(Context context, boolean useHttpPut, boolean useSsl,
            boolean isUsingDataHub, String dataHubAddr, int dataHubPort, String token, boolean logHostName)
            throws IOException {
        instance = new AndroidLogger();
        return instance;
    }

    /** Throws IllegalArgumentException until createInstance has run. */
    public static synchronized AndroidLogger getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("Logger instance is not initialized; call createInstance first");
        }
        return instance;
    }

    public void log(String message) {
        Log.i("Logentries", message);
    }
}
