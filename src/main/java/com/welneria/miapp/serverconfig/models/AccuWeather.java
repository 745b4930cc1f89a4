/*
 * Carries the AccuWeather settings: an API key, a partner id, a location key, an icon base URL and
 * two flags, each string bound to a snake_case JSON key. The setters store whatever they get, null
 * included, and the string getters turn null back into "", so readers only ever see a string,
 * possibly empty.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccuWeather implements Serializable {
    @SerializedName("api_key")
    private String apiKey = "";
    /**
     * A primitive, so it reads false when never set; enabled below is false the same way, and its
     * explicit initializer changes nothing.
     */
    @SerializedName("dev_mode")
    private boolean devMode;
    @SerializedName("location_key")
    private String locationKey = "";
    @SerializedName("icons_base_url")
    private String iconsBaseUrl = "";
    private boolean enabled = false;
    @SerializedName("partner_id")
    private String partnerId = "";

    public String getApiKey() {
        return this.apiKey != null ? apiKey : "";
    }

    public String getPartnerId() {
        return this.partnerId != null ? partnerId : "";
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getLocationKey() {
        return this.locationKey != null ? locationKey : "";
    }

    public boolean isDevMode() {
        return this.devMode;
    }

    public String getIconsBaseUrl() {
        return this.iconsBaseUrl != null ? iconsBaseUrl : "";
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public void setIconsBaseUrl(String iconsBaseUrl) {
        this.iconsBaseUrl = iconsBaseUrl;
    }
}
