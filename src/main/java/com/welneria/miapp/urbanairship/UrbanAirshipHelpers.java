/*
 * Builds the Airship configuration from the server settings stored in shared preferences, starts
 * the Airship SDK with it, and turns user notifications on or off once the SDK reports ready.
 * initUrbanAirship reads the stored config once and uses it twice: getUrbanAirshipOptions picks
 * production or development credentials from it, and the ready callback uses
 * isUrbanAirshipConfigured on it to decide the push state. enablePush and disablePush go through
 * UAirship.shared(), so they need takeOff to have run first. The two activity methods forward
 * lifecycle events to Airship analytics.
 */
package com.welneria.miapp.urbanairship;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.serverconfig.models.UrbanAirship;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.analytics.Analytics;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

public class UrbanAirshipHelpers {

    private static final String DEV_APP_KEY = "MI_PLACEHOLDER_KEY";
    private static final String DEV_APP_SECRET = "MI_PLACEHOLDER_SECRET";

    public static void activityStarted(Activity activity) {
        Analytics.activityStarted(activity);
    }

    public static void activityStopped(Activity activity) {
        Analytics.activityStopped(activity);
    }

    public static void initUrbanAirship() {
        // The same stored config object feeds both the options and the ready callback, so the
        // credential choice and the push decision see the same values.
        final UrbanAirship urbanAirship = SharedPrefsHelpers.getUrbanAirshipConfig();
        AirshipConfigOptions options = getUrbanAirshipOptions(urbanAirship);

        // Take off
        UAirship.takeOff(App.getInstance(), options, new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {

                boolean pushEnabled = SharedPrefsHelpers.isNotificationsEnabled();
                boolean airshipConfigured = isUrbanAirshipConfigured(urbanAirship);

                // Push is enabled only when the user setting allows it and the config is enabled
                // with a non-empty production key and secret; in every other case notifications
                // are explicitly set off.
                if (pushEnabled && airshipConfigured) {
                    DefaultNotificationFactory notificationFactory = new DefaultNotificationFactory(App.getContext());
                    // The factory is installed before push is enabled, so notifications shown
                    // after enabling use the app's small icon.
                    notificationFactory.setSmallIconId(R.drawable.notification_icon);
                    airship.getPushManager().setNotificationFactory(notificationFactory);
                    enablePush();
                } else {
                    disablePush();
                }
            }
        });
    }

    private static AirshipConfigOptions getUrbanAirshipOptions(UrbanAirship urbanAirship) {
        Context context = App.getContext();
        // Starts from the defaults in the app's Airship config, and then overrides them field by
        // field below.
        AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(context);
        options.developmentAppKey = DEV_APP_KEY;
        options.developmentAppSecret = DEV_APP_SECRET;
        options.gcmSender = context.getString(R.string.google_api_project_number);

        // A usable server config gets production mode with analytics on. Otherwise the development
        // key and secret fill the production slots as well, and analytics is off.
        if (isUrbanAirshipConfigured(urbanAirship)) {
            options.productionAppKey = urbanAirship.getProdAppKey();
            options.productionAppSecret = urbanAirship.getProdAppSecret();
            options.inProduction = true;
            options.analyticsEnabled = true;
        } else {
            options.productionAppKey = DEV_APP_KEY;
            options.productionAppSecret = DEV_APP_SECRET;
            options.inProduction = false;
            options.analyticsEnabled = false;
        }

        // This is checked after either branch, so debug logging raises the production log level
        // even when the development credentials are in use.
        if (urbanAirship.debugLogging()) {
            options.productionLogLevel = Log.DEBUG;
        }

        return options;
    }

    public static void enablePush() {
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
    }

    public static void disablePush() {
        UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
    }

    private static boolean isUrbanAirshipConfigured(UrbanAirship urbanAirship) {
        boolean enabled = urbanAirship.isEnabled();
        String prodKey = urbanAirship.getProdAppKey();
        String prodSecret = urbanAirship.getProdAppSecret();

        // All three conditions must hold. For example, enabled true with an empty secret returns
        // false.
        return !"".equals(prodKey) && !"".equals(prodSecret) && enabled;
    }
}
