// Stand-in for Urban Airship's DefaultNotificationFactory: the look of push notifications.
package com.urbanairship.push.notifications;

import android.content.Context;

public class DefaultNotificationFactory {
    private final Context context;
    private int smallIconId;

    public DefaultNotificationFactory(Context context) {
        this.context = context;
    }

    public void setSmallIconId(int smallIconId) {
        this.smallIconId = smallIconId;
    }
}
