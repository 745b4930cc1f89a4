/*
 * Wraps the feed's localized wind-direction text; getLocalized() returns an empty string when the
 * field is null.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Direction implements Serializable {
    @SerializedName("Localized")
    private String localized = "";

    public String getLocalized() {
        return localized != null ? localized : "";
    }

    public void setLocalized(String localized) {
        this.localized = localized;
    }
}
