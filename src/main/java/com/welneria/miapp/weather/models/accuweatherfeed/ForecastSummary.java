/*
 * Holds the daily and hourly forecast arrays read from the feed. Both getters return a new
 * zero-length array in place of null, so callers such as ForecastList never receive a null array.
 * ForecastList still checks each element for null before building a row.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForecastSummary implements Serializable {
    @SerializedName("DailyForecasts")
    private DailyForecast[] dailyForecasts = new DailyForecast[0];
    @SerializedName("HourlyForecasts")
    private HourlyForecast[] hourlyForecasts = new HourlyForecast[0];

    public DailyForecast[] getDailyForecasts() {
        return dailyForecasts != null ? dailyForecasts : new DailyForecast[0];
    }

    public HourlyForecast[] getHourlyForecasts() {
        return hourlyForecasts != null ? hourlyForecasts : new HourlyForecast[0];
    }

    public void setDailyForecasts(DailyForecast[] dailyForecasts) {
        this.dailyForecasts = dailyForecasts;
    }

    public void setHourlyForecasts(HourlyForecast[] hourlyForecasts) {
        this.hourlyForecasts = hourlyForecasts;
    }
}
