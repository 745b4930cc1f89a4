/*
 * Low and high of a daily forecast as two Measurements, named Minimum and Maximum in the feed.
 * ForecastList passes the whole object to WeatherHelpers.getForecastHighAndLowText, and each
 * getter returns a new Measurement in place of null.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Temperature implements Serializable {
    @SerializedName("Minimum")
    private Measurement minimum = new Measurement();
    @SerializedName("Maximum")
    private Measurement maximum = new Measurement();

    public Measurement getMinimum() {
        return minimum != null ? minimum : new Measurement();
    }

    public Measurement getMaximum() {
        return maximum != null ? maximum : new Measurement();
    }

    public void setMinimum(Measurement minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(Measurement maximum) {
        this.maximum = maximum;
    }
}
