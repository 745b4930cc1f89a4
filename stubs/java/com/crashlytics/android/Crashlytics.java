// Stand-in for Crashlytics: the crash-report kit handed to Fabric.with; nothing is reported.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
