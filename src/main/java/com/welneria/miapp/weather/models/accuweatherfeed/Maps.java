/*
 * Holds the feed's map data as a single Radar object; getRadar() substitutes a new Radar when the
 * field is null.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Maps implements Serializable {
    @SerializedName("Radar")
    private Radar radar = new Radar();

    public Radar getRadar() {
        return radar != null ? radar : new Radar();
    }

    public void setRadar(Radar radar) {
        this.radar = radar;
    }
}
