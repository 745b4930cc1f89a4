/*
 * Pairs the portrait and landscape links of one photo from the current conditions, read by Gson
 * from the feed. Both getters return an empty string for a null link, so an empty result marks a
 * missing link.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Photo implements Serializable {
    @SerializedName("PortraitLink")
    private String portraitLink = "";
    @SerializedName("LandscapeLink")
    private String landscapeLink = "";

    public String getPortraitLink() {
        return portraitLink != null ? portraitLink : "";
    }

    public void setPortraitLink(String portraitLink) {
        this.portraitLink = portraitLink;
    }

    public String getLandscapeLink() {
        return landscapeLink != null ? landscapeLink : "";
    }

    public void setLandscapeLink(String landscapeLink) {
        this.landscapeLink = landscapeLink;
    }
}
