// Stand-in for Urban Airship's PushManager: keeps the notification factory and logs the user's push setting.
package com.urbanairship.push;

import android.util.Log;

import com.urbanairship.push.notifications.DefaultNotificationFactory;

public class PushManager {
    private DefaultNotificationFactory notificationFactory;

    public void setNotificationFactory(DefaultNotificationFactory factory) {
        notificationFactory = factory;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        Log.i("UrbanAirship", "User notifications enabled: " + enabled);
    }
}
