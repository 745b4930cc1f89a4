/*
 * Facebook settings from the server config. apiKey defaults to "", getApiKey also turns null into
 * "", and enabled defaults to false.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Facebook implements Serializable {
    private boolean enabled;
    @SerializedName("api_key")
    private String apiKey = "";

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getApiKey() {
        return this.apiKey != null ? apiKey : "";
    }
}
