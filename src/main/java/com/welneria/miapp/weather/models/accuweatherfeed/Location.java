/*
 * Describes the forecast location: key, localized name, administrative area and time zone, each
 * filled by Gson from the matching JSON key. Strings fall back to empty and objects to new
 * instances when null.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable {
    @SerializedName("Key")
    private String key = "";
    @SerializedName("LocalizedName")
    private String localizedName = "";
    @SerializedName("AdministrativeArea")
    private AdministrativeArea administrativeArea = new AdministrativeArea();
    /**
     * This TimeZone is the feed model class from this package, not java.util.TimeZone, because
     * nothing imports the latter.
     */
    @SerializedName("TimeZone")
    private TimeZone timeZone = new TimeZone();

    /**
     * An empty string here means the key was missing or was set to null.
     */
    public String getKey() {
        return key != null ? key : "";
    }

    public String getLocalizedName() {
        return localizedName != null ? localizedName : "";
    }

    public AdministrativeArea getAdministrativeArea() {
        return administrativeArea != null ? administrativeArea : new AdministrativeArea();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public void setAdministrativeArea(AdministrativeArea administrativeArea) {
        this.administrativeArea = administrativeArea;
    }

    public TimeZone getTimeZone() {
        return timeZone != null ? timeZone : new TimeZone();
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }
}
