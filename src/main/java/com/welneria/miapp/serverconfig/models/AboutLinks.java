/*
 * Holds three link strings with no setters, two of them read from the snake_case JSON keys
 * privacy_policy and terms_of_service.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AboutLinks implements Serializable {
    @SerializedName("privacy_policy")
    private String privacyPolicy = "";
    @SerializedName("terms_of_service")
    private String termsOfService = "";
    private String copyright = "";

    /**
     * Each getter returns "" for a null field, so callers can test isEmpty() without a null check.
     */
    public String getPrivacyPolicy() {
        return this.privacyPolicy != null ? privacyPolicy : "";
    }

    public String getTermsOfService() {
        return this.termsOfService != null ? termsOfService : "";
    }

    public String getCopyright() {
        return this.copyright != null ? copyright : "";
    }
}
