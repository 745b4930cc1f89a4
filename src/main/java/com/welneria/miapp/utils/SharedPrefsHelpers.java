package com.welneria.miapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.serverconfig.models.OptimizelyConfig;
import com.welneria.miapp.serverconfig.models.UrbanAirship;

import java.util.UUID;

/**
 * Utility class for interacting with and saving data in {@link android.content.SharedPreferences}.
 */
public class SharedPrefsHelpers {

    /** The id of the xml file holding data on the alerts the user has closed */
    private static final String APP_ALERTS_FILE_NAME = "APP_ALERTS";

    /** The id of the xml file holding data on the persistent alerts the user has closed */
    private static final String PERSISTENT_APP_ALERTS_FILE_NAME = "PERSISTENT_APP_ALERTS";

    /** Constant for the interstitial count key */
    private static final String INTERSTITIAL_COUNT_KEY = "interstitial_count";

    /** Constant for the visibility state of the caption and counter of a photo in a gallery */
    private static final String CAPTION_COUNTER_VISIBILITY = "caption_counter_visibility";

    /** Constant for the users selected weather city. */
    private static final String WEATHER_CITY_KEY = "weather_city";

    /** Constant for the server config version key */
    private static final String SERVER_CONFIG_VERSION_KEY = "server_config_version";

    /** Constant for the urban airship configs key */
    private static final String URBAN_AIRSHIP_CONFIG_KEY = "urban_airship_config";

    /** Constant for the optimizely config key */
    private static final String OPTIMIZELY_CONFIG_KEY = "optimizely_config";

    /** The id of the Syncronex shared preference storage */
    private static final String SYNCRONEX_FILE_NAME = "syncronex";

    /** Constant for the syncronex session id*/
    private static final String SYNCRONEX_SESSION_ID_KEY = "session_id";

    /** Constant for the syncronex user id*/
    private static final String SYNCRONEX_USER_ID_KEY = "user_id";

    /**
     * The key for a boolean value that indicates whether the application is currently running.
     */
    private static final String APPLICATION_RUNNING_KEY = "application_running";

    /**
     * Both settings keys are read from the default preferences file, not from a named file.
     */
    public static final String SETTINGS_NOTIFICATIONS_KEY = "notifications";

    public static final String SETTINGS_MESSAGE_CENTER_KEY = "message_center";

    /**
     * The string to use in place of a deviceId, if necessary.
     */
    private static final String GENERIC_USER_ID = "generic_user_id";

    /**
     * Store the syncronex session id
     *
     * @param sessionId
     */
    public static void saveSyncronexSessionId(String sessionId) {
        // Syncronex values live in their own private file, apart from the default preferences.
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the new value.
        SharedPreferences sharedPrefs = App.getContext().getSharedPreferences(SYNCRONEX_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(SYNCRONEX_SESSION_ID_KEY, sessionId);
        editor.apply();
    }

    /**
     * Get the saved syncronex session id
     *
     * @return String
     */
    public static String getSyncronexSessionId() {
        SharedPreferences sharedPrefs = App.getContext().getSharedPreferences(SYNCRONEX_FILE_NAME,
                Context.MODE_PRIVATE);

        // Returns "" rather than null when nothing is saved, so callers test for empty.
        return sharedPrefs.getString(SYNCRONEX_SESSION_ID_KEY, "");
    }

    /**
     * Store the syncronex user id
     *
     * @param userId
     */
    public static void saveSyncronexUserId(String userId) {
        SharedPreferences sharedPrefs = App.getContext().getSharedPreferences(SYNCRONEX_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(SYNCRONEX_USER_ID_KEY, userId);
        editor.apply();
    }

    /**
     * Get the saved syncronex user id
     *
     * @return String
     */
    public static String getSyncronexUserId() {
        SharedPreferences sharedPrefs = App.getContext().getSharedPreferences(SYNCRONEX_FILE_NAME,
                Context.MODE_PRIVATE);

        // Returns "" when nothing is saved.
        return sharedPrefs.getString(SYNCRONEX_USER_ID_KEY, "");
    }

    /**
     * @param value The font size to be saved
     */
    public static void saveFontSize(String value) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor ed = sharedPrefs.edit();
        // The key comes from a string resource rather than a constant in this class.
        ed.putString(App.getContext().getString(R.string.font_size_prefs_key), value);
        ed.apply();
    }

    /**
     * @return The saved font size. Returns null if there is no saved value.
     */
    public static String getFontSize() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        // The null default lets callers tell "never set" apart from any saved size.
        return sharedPrefs.getString(App.getContext().getString(R.string.font_size_prefs_key), null);
    }

    /**
     * @return true if notifications are enabled in settings, false otherwise
     */
    public static boolean isNotificationsEnabled() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        // Defaults to true, so notifications stay on until the setting is turned off.
        return sharedPrefs.getBoolean(SETTINGS_NOTIFICATIONS_KEY, true);
    }

    /**
     * @param urbanAirship The urban airship config object to be saved
     */
    public static void saveUrbanAirshipConfig(UrbanAirship urbanAirship) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as Gson JSON keyed by field names, so renaming UrbanAirship fields stops old
        // saved values from filling them. Saving null stores the text "null", which reads back as
        // null rather than a new object.
        String config = new Gson().toJson(urbanAirship);
        editor.putString(URBAN_AIRSHIP_CONFIG_KEY, config);
        editor.apply();
    }

    /**
     * @return The current urban airship config object. New object if saved value null or empty.
     */
    public static UrbanAirship getUrbanAirshipConfig() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        String config = preferences.getString(URBAN_AIRSHIP_CONFIG_KEY, "");

        // Only the empty default means nothing was saved. Any stored text goes to Gson.
        if (!"".equals(config)) {
            return new Gson().fromJson(config, UrbanAirship.class);
        } else {
            return new UrbanAirship();
        }
    }

    /**
     * Save the interstial count value for ads.
     *
     * @param count The count value to be saved
     */
    public static void saveInterstitalCount(int count) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor ed = sharedPrefs.edit();
        // Overwrites the stored value. Callers read, change and save the count themselves.
        ed.putInt(INTERSTITIAL_COUNT_KEY, count);
        ed.apply();
    }

    /**
     * Get the interstital count value for ads.
     *
     * @return Returns the count value, 0 if there is no saved value.
     */
    public static int getInterstitialCount() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        return sharedPrefs.getInt(INTERSTITIAL_COUNT_KEY, 0);
    }

    /**
     * Saves the visibility state of a photo's caption and counter in a gallery.
     *
     * @param areVisible A boolean flag that indicates the visibility state of the caption and counter.
     */
    public static void saveCaptionAndCounterVisibility(boolean areVisible) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor ed = sharedPrefs.edit();
        ed.putBoolean(CAPTION_COUNTER_VISIBILITY, areVisible);
        ed.apply();
    }

    /**
     * Retrieves the visibility state of a photo's caption and counter in a gallery.
     *
     * @return True of the caption and counter are visible, false otherwise.
     */
    public static boolean isCaptionAndCounterVisibile() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        // Defaults to visible when nothing is saved.
        return sharedPrefs.getBoolean(CAPTION_COUNTER_VISIBILITY, true);
    }

    /**
     * Saves the list position of the weather city the user selected.
     */
    public static void saveWeatherCity(int position) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor ed = sharedPrefs.edit();
        // This is a position in a list. The default of 0 selects the first entry.
        ed.putInt(WEATHER_CITY_KEY, position);
        ed.apply();
    }

    /**
     * Retrieves the list position of the weather city the user selected.
     *
     * @return int
     */
    public static int getWeatherCity() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        return sharedPrefs.getInt(WEATHER_CITY_KEY, 0);
    }


    /**
     * Saves a new, randomized id to use in place of a deviceId.
     */
    public static void saveGenericUserId() {
        // Each call makes a new UUID and replaces any earlier one, so readers see a different id
        // afterwards.
        String randomId = UUID.randomUUID().toString();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor ed = sharedPrefs.edit();
        ed.putString(GENERIC_USER_ID, randomId);
        ed.apply();
    }

    /**
     * Retrieves the generic userId, should it be needed.
     *
     * @return A randomized String deviceId, or null if none was saved.
     */
    public static String getGenericUserId() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        return sharedPrefs.getString(GENERIC_USER_ID, null);
    }

    /**
     * Saves whether a given alert has been closed.
     *
     * @param alertId The id of the alert to be closed.
     * @param closed  Whether the alert has been closed.
     */
    public static void saveAlertClosedState(String alertId, boolean closed) {
        // Alert ids are used directly as keys in a file of their own, so they cannot clash with
        // other preference keys.
        SharedPreferences sharedPrefs = App.getContext().getSharedPreferences(APP_ALERTS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(alertId, closed);
        editor.apply();
    }

    /**
     * Retrieves whether a given alert has been closed.
     *
     * @param alertId The id of the alert to be closed.
     */
    public static boolean hasAlertBeenClosed(String alertId) {
        SharedPreferences sharedPrefs = App.getContext().getSharedPreferences(APP_ALERTS_FILE_NAME, Context.MODE_PRIVATE);
        // Unknown ids read as not closed.
        return sharedPrefs.getBoolean(alertId, false);
    }

    /**
     * Retrieves whether a given persistent alert has been closed.
     *
     * @param alertId The id of the alert to be closed.
     */
    public static boolean hasPersistentAlertBeenClosed(String alertId) {
        // Persistent alerts use a separate file so their states can be cleared without resetting
        // ordinary alerts.
        SharedPreferences sharedPrefs = App.getContext().getSharedPreferences(PERSISTENT_APP_ALERTS_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean(alertId, false);
    }

    /**
     * Saves whether a given persistent alert has been closed.
     *
     * @param alertId The id of the alert to be closed.
     * @param closed  Whether the alert has been closed.
     */
    public static void savePersistentAlertClosedState(String alertId, boolean closed) {
        SharedPreferences sharedPrefs = App.getContext().getSharedPreferences(PERSISTENT_APP_ALERTS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(alertId, closed);
        editor.apply();
    }

    /**
     * Clears the shared preferences file that holds whether persistent alerts have been closed.
     */
    public static void clearPersistentAppAlertsClosedStates() {
        SharedPreferences sharedPrefs = App.getContext().getSharedPreferences(PERSISTENT_APP_ALERTS_FILE_NAME, Context.MODE_PRIVATE);
        // Wipes every persistent alert's state, so all of them read as not closed again. The
        // ordinary alerts file is untouched.
        sharedPrefs.edit().clear().apply();
    }

    /**
     * @return The saved server config version code. Returns 0 if there is no saved value.
     */
    public static int getServerConfigVersion() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        return sharedPrefs.getInt(SERVER_CONFIG_VERSION_KEY, 0);
    }

    /**
     * @param versionCode Saves the server config version code in SharedPreferences
     */
    public static void saveServerConfigVersion(int versionCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SERVER_CONFIG_VERSION_KEY, versionCode);
        editor.apply();
    }

    /**
     * @param optimizelyConfig The optimizely config object to be saved
     */
    public static void saveOptimizelyConfig(OptimizelyConfig optimizelyConfig) {
        // Stored as Gson JSON, with the same field-name dependence as the urban airship config.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor editor = preferences.edit();
        String config = new Gson().toJson(optimizelyConfig);
        editor.putString(OPTIMIZELY_CONFIG_KEY, config);
        editor.apply();
    }

    /**
     * @return The current optimizely config object. New object if saved value null or empty.
     */
    public static OptimizelyConfig getOptimizelyConfig() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        String config = preferences.getString(OPTIMIZELY_CONFIG_KEY, "");

        // An empty string means nothing was saved and yields a new default object. Any other text
        // is parsed by Gson.
        if (!"".equals(config)) {
            return new Gson().fromJson(config, OptimizelyConfig.class);
        } else {
            return new OptimizelyConfig();
        }
    }
}
