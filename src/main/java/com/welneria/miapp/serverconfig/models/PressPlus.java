/*
 * Holds the PressPlus settings: an enabled flag, an API key and two zone UUID strings, with no
 * setters.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PressPlus implements Serializable {

    private boolean enabled;
    private String apiKey = "";
    @SerializedName("zone_uuid")
    private String zoneUuid = "";
    @SerializedName("amazon_zone_uuid")
    private String amazonZoneUuid = "";

    public PressPlus() {
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getApiKey() {
        return this.apiKey != null ? apiKey : "";
    }

    public String getZoneUuid() {
        return this.zoneUuid != null ? zoneUuid : "";
    }

    public String getAmazonZoneUuid() {
        return this.amazonZoneUuid != null ? amazonZoneUuid : "";
    }
}
