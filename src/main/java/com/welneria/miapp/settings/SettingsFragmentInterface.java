/*
 * Callbacks the settings presenter uses; the fragment's inherited getActivity satisfies
 * getActivity.
 */
package com.welneria.miapp.settings;

import android.app.Activity;

interface SettingsFragmentInterface {
    void initNotificationsPreference();

    void displayNotificationsPreference();

    void displayMessageCenterPreference();

    Activity getActivity();
}
