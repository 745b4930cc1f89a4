// Stand-in for Urban Airship's AirshipConfigOptions: the keys and settings handed to takeOff.
package com.urbanairship;

import android.content.Context;
import android.util.Log;

public class AirshipConfigOptions {
    public String developmentAppKey;
    public String developmentAppSecret;
    public String productionAppKey;
    public String productionAppSecret;
    public String gcmSender;
    public boolean inProduction;
    public boolean analyticsEnabled = true;
    public int productionLogLevel = Log.ERROR;

    /** No airship properties file ships with the app, so these are the defaults above. */
    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        return new AirshipConfigOptions();
    }
}
