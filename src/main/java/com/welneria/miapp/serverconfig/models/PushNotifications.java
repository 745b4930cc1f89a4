/*
 * Wraps the Urban Airship push settings (JSON key urban_airship); the field starts null, and
 * getUrbanAirship returns a new default object on each call while it stays null.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushNotifications implements Serializable {

    @SerializedName("urban_airship")
    private UrbanAirship urbanAirship;

    public PushNotifications() {
    }

    public UrbanAirship getUrbanAirship() {
        return this.urbanAirship == null ? new UrbanAirship() : urbanAirship;
    }

    public void setUrbanAirship(UrbanAirship urbanAirship) {
        this.urbanAirship = urbanAirship;
    }
}
