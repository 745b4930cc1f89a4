/*
 * Holds the Urban Airship settings: an enabled flag, a debug_logging flag, and a production app
 * key and secret read from prod_app_key and prod_app_secret.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UrbanAirship implements Serializable {

    private boolean enabled;
    @SerializedName("prod_app_key")
    private String prodAppKey = "";
    @SerializedName("prod_app_secret")
    private String prodAppSecret = "";
    @SerializedName("debug_logging")
    private boolean debugLogging;

    public UrbanAirship() {
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getProdAppKey() {
        return this.prodAppKey != null ? prodAppKey : "";
    }

    /**
     * Named without an is or get prefix, unlike the other boolean getters; it returns the
     * debug_logging value.
     */
    public boolean debugLogging() {
        return this.debugLogging;
    }

    public String getProdAppSecret() {
        return this.prodAppSecret != null ? prodAppSecret : "";
    }

    /**
     * Stores null as given; getProdAppSecret then returns "" instead, and setProdAppKey works the
     * same way.
     */
    public void setProdAppSecret(String prodAppSecret) {
        this.prodAppSecret = prodAppSecret;
    }

    public void setProdAppKey(String prodAppKey) {
        this.prodAppKey = prodAppKey;
    }
}
