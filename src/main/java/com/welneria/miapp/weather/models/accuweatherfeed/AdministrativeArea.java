/*
 * Holds the ID and localized name of a location's administrative area, mapped by Gson from the
 * feed's JSON keys. Each getter turns a null field into an empty string.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdministrativeArea implements Serializable {
    @SerializedName("ID")
    private String id = "";
    @SerializedName("LocalizedName")
    private String localizedName = "";

    public String getId() {
        return id != null ? id : "";
    }

    public String getLocalizedName() {
        return localizedName != null ? localizedName : "";
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

}
