package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One radar frame; getUrl returns an empty string rather than null.
 */
public class Image implements Serializable {
    @SerializedName("Url")
    private String url = "";

    public String getUrl() {
        return url != null ? url : "";
    }
}
