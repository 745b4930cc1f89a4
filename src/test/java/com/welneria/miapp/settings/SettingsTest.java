/*
 * Drives the settings screen: opening it from the sections menu, its font-size list, the message
 * center entry, the back arrow, and a notifications checkbox that appears only once an Urban
 * Airship config is saved. Preferences are read through findPreference; clicks go through the
 * fragment's ListView row whose key matches. A font change is checked in three places: the saved
 * preference, the list summary and a local "font_changed" broadcast.
 */
package com.welneria.miapp.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welneria.miapp.R;
import com.welneria.miapp.gcm.RegistrationIntentService;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.serverconfig.models.UrbanAirship;
import com.welneria.miapp.utils.SharedPrefsHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The settings activity hosts its PreferenceFragment in android.R.id.content, so the fragment
     * is looked up there.
     */
    private static PreferenceFragment open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Clicks every row whose Preference key matches, passing the row index as both position and
     * id. An unknown key clicks nothing, so a missing row shows up only in later assertions.
     */
    private static void click(PreferenceFragment settings, String key) {
        ListView list = settings.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void settingsFromMenu() {
        SectionsActivity sections = Robolectric.buildActivity(SectionsActivity.class).setup().get();
        shadowOf(sections).clickMenuItem(R.id.action_settings);
        // The menu must start settings for a result; that intent is then used to build
        // SettingsActivity as the app would launch it.
        Intent intent = shadowOf(sections).getNextStartedActivityForResult().intent;
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);

        ListPreference font = (ListPreference) settings.findPreference(activity.getString(R.string.font_size_prefs_key));
        // There are four values, and the default read from font_size_normal is the second, 16px,
        // whose summary is "Normal".
        assertArrayEquals(new String[] {"14px", "16px", "18px", "22px"}, font.getEntryValues());
        assertEquals("16px", activity.getString(R.string.font_size_normal));
        assertEquals("16px", font.getValue());
        assertEquals("Normal", font.getSummary());
        assertNull(settings.findPreference("notifications")); // the saved Urban Airship config is not in production

        click(settings, "message_center");
        // Opening Message Center is observed only through this Apptentive log line.
        assertTrue(ShadowLog.getLogsForTag("Apptentive").stream().anyMatch(l -> l.msg.equals("Message Center requested by SettingsActivity")));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fontChangeIsSavedAndBroadcast() {
        ListPreference font = (ListPreference) open().findPreference("font_size");
        AtomicInteger broadcasts = new AtomicInteger();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter("font_changed"));

        // The listener is called first, and the value is stored only if the listener returns true,
        // so its side effects run in the same order as in the app.
        if (font.getOnPreferenceChangeListener().onPreferenceChange(font, "22px")) { // as the list's dialog does
            font.setValue("22px");
        }
        // The broadcast is delivered through the main looper, so the looper is idled before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts.get());
        assertEquals("Muy grande", font.getSummary());
        assertEquals("22px", SharedPrefsHelpers.getFontSize());
    }

    @Test
    public void notificationsCheckboxTurnsPushOffAndOn() {
        SharedPrefsHelpers.saveUrbanAirshipConfig(new Gson().fromJson(
                "{enabled: true, prod_app_key: 'k', prod_app_secret: 's'}", UrbanAirship.class));
        // Clearing the started services afterwards leaves only the services the checkbox starts in
        // the queue checked below.
        RuntimeEnvironment.getApplication().onCreate(); // the next start takes off in production
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        PreferenceFragment settings = open();
        assertTrue(pushEnabled());

        click(settings, "notifications");
        assertFalse(SharedPrefsHelpers.isNotificationsEnabled());
        assertFalse(pushEnabled());
        // Turning push off also starts RegistrationIntentService.
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        click(settings, "notifications");
        assertTrue(pushEnabled());
    }

    /** The push setting the app last gave Urban Airship. */
    private static boolean pushEnabled() {
        // A last UrbanAirship log message ending in "true" counts as enabled; with no entries
        // under that tag, get(-1) throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UrbanAirship");
        return logs.get(logs.size() - 1).msg.endsWith("true");
    }
}
