/*
 * Daytime part of a daily forecast: an icon number and two phrases, each getter returning an empty
 * string instead of null.
 */
package com.welneria.miapp.weather.models.accuweatherfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Day implements Serializable {
    /**
     * Stays 0 if the feed omits it, and there is no setter. ForecastList builds the row's icon URL
     * from it.
     */
    @SerializedName("Icon")
    private int icon;
    @SerializedName("IconPhrase")
    private String iconPhrase = "";
    @SerializedName("ShortPhrase")
    private String shortPhrase = "";

    public int getIcon() {
        return icon;
    }

    public String getShortPhrase() {
        return shortPhrase != null ? shortPhrase : "";
    }


    public String getIconPhrase() {
        return iconPhrase != null ? iconPhrase : "";
    }

    public void setIconPhrase(String iconPhrase) {
        this.iconPhrase = iconPhrase;
    }

    public void setShortPhrase(String shortPhrase) {
        this.shortPhrase = shortPhrase;
    }

}
