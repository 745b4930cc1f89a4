/*
 * One hour of the forecast as Gson reads it: a time string, an icon number, a temperature
 * measurement and a phrase. ForecastList shows the time formatted for its time zone, an icon URL
 * built from weatherIcon, the temperature's value and the phrase.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HourlyForecast implements Serializable {
    @SerializedName("DateTime")
    private String dateTime = "";
    @SerializedName("WeatherIcon")
    private int weatherIcon;
    @SerializedName("Temperature")
    private Measurement temperature = new Measurement();
    @SerializedName("IconPhrase")
    private String iconPhrase = "";

    public String getDateTime() {
        return dateTime != null ? dateTime : "";
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    /**
     * Never null, so ForecastList can call getTemperature().getValue() directly. The fallback
     * Measurement is new and is not kept.
     */
    public Measurement getTemperature() {
        return temperature != null ? temperature : new Measurement();
    }

    public String getIconPhrase() {
        return iconPhrase != null ? iconPhrase : "";
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setTemperature(Measurement temperature) {
        this.temperature = temperature;
    }

    public void setIconPhrase(String iconPhrase) {
        this.iconPhrase = iconPhrase;
    }
}
