/*
 * Holds acquisition settings: a fixed server name and an app ID that Gson reads and writes under
 * the JSON key appid.
 */
package com.welneria.miapp.omniture.models;

import com.google.gson.annotations.SerializedName;

public class Acquisition {
    private final String server = "c00.adobe.com";
    @SerializedName("appid")
    private String appId = "changeMe";

    public String getServer() {
        return server;
    }

    public void setAppId(String appid) {
        this.appId = appid;
    }
}
