/*
 * YouTube settings from the server config. getApiKey never returns null and gives "" when the key
 * is absent.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YouTube implements Serializable {
    @SerializedName("api_key")
    private String apiKey = "";

    public String getApiKey() {
        return this.apiKey != null ? apiKey : "";
    }
}
