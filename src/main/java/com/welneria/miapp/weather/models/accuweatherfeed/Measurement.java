package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A value with its unit. The feed may send decimals (e.g. 29.92 inHg), so the value is kept as a
 * double and getValue rounds it to the whole number shown.
 */
public class Measurement implements Serializable {
    @SerializedName("Value")
    private double value;
    @SerializedName("Unit")
    private String unit = "";
    @SerializedName("UnitType")
    private int unitType;

    public int getValue() {
        return (int) Math.round(value);
    }

    public String getUnit() {
        return unit != null ? unit : "";
    }

    public int getUnitType() {
        return unitType;
    }
}
