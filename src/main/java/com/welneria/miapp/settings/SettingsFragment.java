/*
 * Preference screen that inflates settings from XML, wires the font-size list preference, and lets
 * the presenter decide which extra preferences to add. onActivityCreated creates the notifications
 * and message-center preference objects before calling presenter.init(). This order matters
 * because the presenter calls back into initNotificationsPreference and the display methods, which
 * use those fields. The font-size preference is looked up from the inflated XML, so
 * addPreferencesFromResource must run first.
 */
package com.welneria.miapp.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.apptentive.android.sdk.Apptentive;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.utils.SharedPrefsHelpers;

public class SettingsFragment extends PreferenceFragment implements SettingsFragmentInterface {
    /**
     * Sort order on the screen; the message-center entry uses 2, so it appears after this
     * checkbox.
     */
    private static final int NOTIFICATIONS_ORDER = 1;

    /**
     * Created with this fragment as its view; it reaches back only through
     * SettingsFragmentInterface methods.
     */
    private SettingsFragmentPresenter presenter = new SettingsFragmentPresenter(this);
    private CheckBoxPreference notifications;
    private Preference messageCenter;
    private Preference fontSize;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_layout);

        notifications = new CheckBoxPreference(getActivity());
        messageCenter = new Preference(getActivity());
        // This key must exist in settings_layout, since initFontSizePreference uses the result
        // without a null check.
        fontSize = findPreference(getString(R.string.font_size_prefs_key));

        initFontSizePreference();
        presenter.init();
    }

    private void initFontSizePreference() {
        // The summary shows the entry label matching the stored value, resolved by the presenter;
        // an unmatched value gives an empty summary.
        fontSize.setSummary(presenter.getFontSizeSummary(fontSize, SharedPrefsHelpers.getFontSize()));
        fontSize.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                presenter.onFontChanged(preference, newValue);
                // Returning true lets the new value be stored; the presenter has already set the
                // summary from it.
                return true;
            }
        });
    }

    @Override
    public void initNotificationsPreference() {
        // The checkbox stores its checked state under this shared key; default true means it
        // starts checked when nothing is stored yet.
        notifications.setKey(SharedPrefsHelpers.SETTINGS_NOTIFICATIONS_KEY);
        notifications.setTitle(App.getContext().getString(R.string.settings_notifications));
        notifications.setSummary(App.getContext().getString(R.string.settings_notifications_desc));
        notifications.setDefaultValue(true);
        notifications.setOrder(NOTIFICATIONS_ORDER);
        notifications.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Android toggles and stores the checkbox before calling this listener, so the
                // presenter reads the new state.
                presenter.onNotificationsClicked();
                return true;
            }
        });
    }

    @Override
    public void displayNotificationsPreference() {
        // This only adds the checkbox; initNotificationsPreference must have configured it first,
        // as the presenter does.
        getPreferenceScreen().addPreference(notifications);
    }

    @Override
    public void displayMessageCenterPreference() {
        messageCenter.setKey(SharedPrefsHelpers.SETTINGS_MESSAGE_CENTER_KEY);
        messageCenter.setTitle(App.getContext().getString(R.string.settings_message_center));
        messageCenter.setSummary(App.getContext().getString(R.string.settings_message_center_desc));
        // Order 2 places this entry after the notifications checkbox.
        messageCenter.setOrder(2);
        messageCenter.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the Apptentive message center in the host activity.
                Apptentive.showMessageCenter(getActivity());
                return true;
            }
        });
        getPreferenceScreen().addPreference(messageCenter);
    }
}
