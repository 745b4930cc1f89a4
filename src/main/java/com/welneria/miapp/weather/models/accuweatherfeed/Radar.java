/*
 * Holds the feed's radar image array. getImages() returns a new zero-length array instead of null,
 * so iteration needs no null check.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Radar implements Serializable {
    @SerializedName("Images")
    private Image[] images = new Image[0];

    public Image[] getImages() {
        return images != null ? images : new Image[0];
    }

    public void setImages(Image[] images) {
        this.images = images;
    }
}
