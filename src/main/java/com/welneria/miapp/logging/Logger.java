package com.welneria.miapp.logging;

import android.util.Log;

import com.welneria.miapp.App;
import com.welneria.miapp.R;

public class Logger {

    private static final String LOCAL_LOG_TAG = "Logger";
    /**
     * The frame index assumes format is called directly from one of the public level methods.
     * Another wrapper layer would make it report the wrong class and line.
     */
    private static final int STACK_LEVEL = 4;

    private static String format() {
        StackTraceElement callerStackTrace = Thread.currentThread().getStackTrace()[STACK_LEVEL];
        String qualifiedCallingClass = callerStackTrace.getClassName();
        int indexOfLastPeriod = qualifiedCallingClass.lastIndexOf('.');
        // When the class name has no package, lastIndexOf returns -1 and substring(0) keeps the
        // whole name.
        String localCallingClass = qualifiedCallingClass.substring(indexOfLastPeriod + 1);
        int lineNumber = callerStackTrace.getLineNumber();

        // The level and message fill the two %s slots, so percent signs in a message are printed
        // literally.
        return App.getContext().getString(R.string.app_name) + " [%s]" + " [" + localCallingClass + ":" + lineNumber + "]: %s";
    }

    public static void info(String msg) {
        String logMsg = String.format(format(), "I", msg);
        LogEntries.log(logMsg);
        Log.i(LOCAL_LOG_TAG, logMsg);
    }

    public static void debug(String msg) {
        String logMsg = String.format(format(), "D", msg);
        LogEntries.log(logMsg);
        Log.d(LOCAL_LOG_TAG, logMsg);
    }

    public static void warn(String msg) {
        String logMsg = String.format(format(), "W", msg);
        LogEntries.log(logMsg);
        Log.w(LOCAL_LOG_TAG, logMsg);
    }

    public static void error(String msg) {
        String logMsg = String.format(format(), "E", msg);
        LogEntries.log(logMsg);
        Log.e(LOCAL_LOG_TAG, logMsg);
    }
}
