/*
 * Wind reading of the current conditions: a direction with localized text and a speed measurement,
 * both mapped by Gson. Getters hand back new default objects for null fields, and those defaults
 * are not stored on the model.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Wind implements Serializable {
    @SerializedName("Direction")
    private Direction direction = new Direction();
    @SerializedName("Speed")
    private Measurement speed = new Measurement();

    public Direction getDirection() {
        return direction != null ? direction : new Direction();
    }

    public Measurement getSpeed() {
        return speed != null ? speed : new Measurement();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setSpeed(Measurement speed) {
        this.speed = speed;
    }
}
