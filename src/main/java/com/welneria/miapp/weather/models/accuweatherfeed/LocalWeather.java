/*
 * Root of the feed response: Gson maps the top-level Location, CurrentConditions, ForecastSummary
 * and Maps objects into one instance. Every field starts as an empty object, and every getter
 * replaces null with a new one. A chain such as getForecastSummary().getDailyForecasts() therefore
 * always reaches an array, even when whole sections are missing.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocalWeather implements Serializable {
    @SerializedName("Location")
    private Location location = new Location();
    @SerializedName("CurrentConditions")
    private CurrentConditions currentConditions = new CurrentConditions();
    @SerializedName("ForecastSummary")
    private ForecastSummary forecastSummary = new ForecastSummary();
    @SerializedName("Maps")
    private Maps maps = new Maps();

    public Location getLocation() {
        return location != null ? location : new Location();
    }

    /**
     * Objects returned for a null field are detached defaults, so change the model through the
     * setters.
     */
    public CurrentConditions getCurrentConditions() {
        return currentConditions != null ? currentConditions : new CurrentConditions();
    }

    public ForecastSummary getForecastSummary() {
        return forecastSummary != null ? forecastSummary : new ForecastSummary();
    }

    public Maps getMaps() {
        return maps != null ? maps : new Maps();
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setCurrentConditions(CurrentConditions currentConditions) {
        this.currentConditions = currentConditions;
    }

    public void setForecastSummary(ForecastSummary forecastSummary) {
        this.forecastSummary = forecastSummary;
    }

    public void setMaps(Maps maps) {
        this.maps = maps;
    }
}
