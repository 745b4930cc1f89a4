/*
 * One day of the forecast as Gson maps it from the feed: a date string, a temperature range and
 * daytime details, each behind a null-safe getter. ForecastList turns each one into a row, using
 * the date for the weekday, the day's icon and phrases, and the high/low text.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyForecast implements Serializable {
    @SerializedName("Date")
    private String date = "";
    @SerializedName("Temperature")
    private Temperature temperature = new Temperature();
    @SerializedName("Day")
    private Day day = new Day();

    public Temperature getTemperature() {
        return temperature != null ? temperature : new Temperature();
    }

    public Day getDay() {
        return day != null ? day : new Day();
    }

    public String getDate() {
        return date != null ? date : "";
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTemperature(Temperature temperature) {
        this.temperature = temperature;
    }

    public void setDay(Day day) {
        this.day = day;
    }
}
