/*
 * Supplies the PressPlus library with this app's settings. The API key and both zone IDs are
 * copied from the server configuration object when the delegate is constructed. The zone is chosen
 * on each call from the installer package, and of the three tick callbacks only the error one does
 * anything, logging the failure.
 */
package com.welneria.miapp.pressplus;

import android.util.Log;

import com.welneria.miapp.App;
import com.welneria.miapp.serverconfig.models.PressPlus;
import com.welneria.miapp.utils.SystemHelpers;
import com.pressplus.android.BasePressPlusDelegate;
import com.pressplus.android.PressPlusException;

/**
 * PressPlus Delegate implementation.
 */
public class MIPressPlusDelegate extends BasePressPlusDelegate {
    /**
     * These default to empty strings, but the constructor overwrites them with whatever the
     * configuration getters return.
     */
    private String apiKey = "";
    private String zoneUuid = "";
    private String amazonZoneUuid = "";

    /**
     * Constructor for the PressPlus Delegate.
     *
     * @param pressPlus PressPlus configuration object from the server configuration.
     */
    public MIPressPlusDelegate(PressPlus pressPlus) {
        apiKey = pressPlus.getApiKey();
        zoneUuid = pressPlus.getZoneUuid();
        amazonZoneUuid = pressPlus.getAmazonZoneUuid();
    }

    @Override
    public String ppActivityPackageName() {
        // Names the package where this app's PressPlus screens live.
        return "com.welneria.miapp.pressplus";
    }

    @Override
    public String getZoneID() {
        // Apps installed from the Amazon store use their own zone
        if ("com.amazon.venezia".equals(SystemHelpers.getInstallerPackageName(App.getContext()))) {
            return amazonZoneUuid;
        } else {
            return zoneUuid;
        }
    }

    @Override
    public String getAPIKey() {
        return apiKey;
    }

    @Override
    public void tickSucceeded(String contentId, String zoneId) {
    }

    @Override
    public void tickFailed(String contentId, String zoneId) {
    }

    @Override
    public void tickError(String contentId, String zoneId, PressPlusException e) {
        // The content ID, zone and exception text are logged under the tag "ERROR".
        Log.e("ERROR", "Error ticking content: " + contentId + ", zone: " + zoneId + ", error: " + e);
    }
}
