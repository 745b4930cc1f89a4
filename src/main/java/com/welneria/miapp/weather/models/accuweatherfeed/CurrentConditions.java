/*
 * Models the current-conditions block of the weather feed, which Gson fills from the JSON keys
 * named in the annotations. Fields start as empty strings, fresh objects or an empty array, so
 * keys absent from the feed keep those defaults. Each object getter returns a new default when its
 * field is null, so callers can chain calls without null checks. The int fields have no null case
 * and read 0 when their key is missing.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CurrentConditions implements Serializable {
    @SerializedName("LocalObservationDateTime")
    private String localObservableDateTime = "";
    @SerializedName("WeatherText")
    private String weatherText = "";
    /**
     * Icon number sent by the feed. There is no setter, so only deserialization sets it, and the
     * same holds for humidity and uvIndex.
     */
    @SerializedName("WeatherIcon")
    private int weatherIcon;
    @SerializedName("Temperature")
    private Measurement temperature = new Measurement();
    @SerializedName("RealFeelTemperature")
    private Measurement realFeelTemperature = new Measurement();
    @SerializedName("DewPoint")
    private Measurement dewPoint = new Measurement();
    @SerializedName("Wind")
    private Wind wind = new Wind();
    @SerializedName("RelativeHumidity")
    private int humidity;
    @SerializedName("UVIndex")
    private int uvIndex;
    @SerializedName("Pressure")
    private Measurement pressure = new Measurement();
    @SerializedName("PressureTendency")
    private PressureTendency pressureTendency = new PressureTendency();
    /**
     * Starts as an empty array rather than null, so a loop over getPhotos() runs zero times when
     * the feed has no photos.
     */
    @SerializedName("Photos")
    private Photo[] photos = new Photo[0];

    public String getLocalObservableDateTime() {
        return localObservableDateTime != null ? localObservableDateTime : "";
    }

    public String getWeatherText() {
        return weatherText != null ? weatherText : "";
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public Measurement getTemperature() {
        // The fallback is a new Measurement that is not stored, so changes made to it are lost;
        // use setTemperature to change the model.
        return temperature != null ? temperature : new Measurement();
    }

    public Measurement getRealFeelTemperature() {
        return realFeelTemperature != null ? realFeelTemperature : new Measurement();
    }

    public Measurement getDewPoint() {
        return dewPoint != null ? dewPoint : new Measurement();
    }

    public Wind getWind() {
        return wind != null ? wind : new Wind();
    }

    public int getHumidity() {
        return humidity;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public Measurement getPressure() {
        return pressure != null ? pressure : new Measurement();
    }

    public PressureTendency getPressureTendency() {
        return pressureTendency != null ? pressureTendency : new PressureTendency();
    }

    public Photo[] getPhotos() {
        // Arrays follow the same rule: a null field yields a new zero-length array.
        return photos != null ? photos : new Photo[0];
    }

    public void setLocalObservableDateTime(String localObservableDateTime) {
        this.localObservableDateTime = localObservableDateTime;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    public void setTemperature(Measurement temperature) {
        this.temperature = temperature;
    }

    public void setRealFeelTemperature(Measurement realFeelTemperature) {
        this.realFeelTemperature = realFeelTemperature;
    }

    public void setDewPoint(Measurement dewPoint) {
        this.dewPoint = dewPoint;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }

    public void setPressure(Measurement pressure) {
        this.pressure = pressure;
    }

    public void setPressureTendency(PressureTendency pressureTendency) {
        this.pressureTendency = pressureTendency;
    }

    public void setPhotos(Photo[] photos) {
        this.photos = photos;
    }
}
