/*
 * Holds remote settings. Gson maps the analytics field to the JSON key analytics.poi, and only
 * that field has a getter.
 */
package com.welneria.miapp.omniture.models;

import com.google.gson.annotations.SerializedName;

public class Remotes {

    @SerializedName("analytics.poi")
    private String analytics = "";
    private String messages = "";

    public String getAnalytics() {
        return analytics;
    }
}
