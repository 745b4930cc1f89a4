package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Time zone of a location, e.g. "America/New_York"; getName returns an empty string rather than
 * null.
 */
public class TimeZone implements Serializable {
    @SerializedName("Name")
    private String name = "";

    public String getName() {
        return name != null ? name : "";
    }
}
