/*
 * Holds the SDK's fixed platform name and version parts and joins them into dotted strings, such
 * as "1.4.0" from sdkVersion and "1.4" from majorMinorVersion.
 */
package com.optimizely;

import android.support.annotation.NonNull;

public final class Build {

    public static final String platform = "android";
    private static final String majorVersion = "1";
    private static final String minorVersion = "4";
    private static final String buildVersion = "0";

    @NonNull
    public static String sdkVersion() {
        return String.format("%s.%s.%s", majorVersion, minorVersion, buildVersion);
    }

    @NonNull
    public static String majorMinorVersion() {
        return String.format("%s.%s", majorVersion, minorVersion);
    }
}
