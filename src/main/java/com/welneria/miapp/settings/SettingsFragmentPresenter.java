/*
 * Holds the settings screen's logic: init decides which optional preferences appear, and the
 * handlers react to notification clicks and font-size changes. It talks to the fragment only
 * through SettingsFragmentInterface, so init must run after the fragment has created its
 * preference objects.
 */
package com.welneria.miapp.settings;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v4.content.LocalBroadcastManager;

import com.welneria.miapp.App;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.urbanairship.UrbanAirshipHelpers;
import com.welneria.miapp.utils.IntentHelpers;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.urbanairship.UAirship;

class SettingsFragmentPresenter {

    private SettingsFragmentInterface view;

    public SettingsFragmentPresenter(SettingsFragmentInterface view) {
        this.view = view;
    }

    public void init() {
        // The notifications preference is set up and shown only when the Urban Airship config is
        // in production mode.
        if (UAirship.shared().getAirshipConfigOptions().inProduction) {
            view.initNotificationsPreference();
            view.displayNotificationsPreference();
        }
        // The message-center entry appears only when the Apptentive API key check passes.
        if (ApptentiveUtils.verifyValidApptentiveAPIKey(view.getActivity())) {
            view.displayMessageCenterPreference();
        }
    }

    public void onNotificationsClicked() {
        // Each click starts the registration service, then enables or disables push to match the
        // stored checkbox value.
        IntentHelpers.startGCMRegisterService(view.getActivity());
        if (SharedPrefsHelpers.isNotificationsEnabled()) {
            UrbanAirshipHelpers.enablePush();
        } else {
            UrbanAirshipHelpers.disablePush();
        }
    }

    public void onFontChanged(Preference preference, Object newValue) {
        // The summary is built from the incoming value, then a local broadcast tells listeners the
        // font changed.
        preference.setSummary(getFontSizeSummary(preference, newValue.toString()));
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent(IntentHelpers.FONT_CHANGED_ACTION));
    }

    public CharSequence getFontSizeSummary(Preference preference, String fontSize) {
        CharSequence summary = "";
        // Preferences that are not list preferences get an empty summary.
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // A value missing from the entry values gives -1, which leaves the summary empty.
            int prefIndex = listPreference.findIndexOfValue(fontSize);
            CharSequence[] entries = listPreference.getEntries();

            if (prefIndex != -1) {
                summary = entries[prefIndex];
            }
        }
        return summary;
    }
}
