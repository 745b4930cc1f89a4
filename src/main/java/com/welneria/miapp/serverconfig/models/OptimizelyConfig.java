/*
 * Carries the Optimizely settings: an API key read from api_key, a verbose_logging flag and an
 * enabled flag, each with a setter.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * POJO class for Optimizely configurations.
 */
public class OptimizelyConfig implements Serializable {

    @SerializedName("api_key")
    private String apiKey = "";
    /**
     * Both flags start false, so an object built with no data keeps them off.
     */
    @SerializedName("verbose_logging")
    private boolean verboseLogging = false;
    private boolean enabled = false;

    public String getApiKey() {
        // Ensure API Key is never null.
        return apiKey == null ? "" : apiKey;
    }

    /**
     * Null is accepted and stored; getApiKey masks it, so callers reading through the getter never
     * see null.
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public boolean isVerboseLogging() {
        return verboseLogging;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
