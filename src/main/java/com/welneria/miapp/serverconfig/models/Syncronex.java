/*
 * Holds the Syncronex paywall settings: enabled and dev_mode flags, the strings publication,
 * company, content_id and client_info, and an integer minutes_tracked. Only clientInfo, contentId
 * and company have setters, and each string getter returns "" for null.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Syncronex implements Serializable {

    private boolean enabled;
    private String publication = "";
    @SerializedName("dev_mode")
    private boolean devMode;
    private String company = "";
    @SerializedName("content_id")
    private String contentId = "";
    @SerializedName("client_info")
    private String clientInfo = "";
    /**
     * Primitive, so it is 0 until set; there is no setter and no range check.
     */
    @SerializedName("minutes_tracked")
    private int minutesTracked;

    public Syncronex() {
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getClientInfo() {
        return this.clientInfo != null ? clientInfo : "";
    }

    /**
     * Stores the value as given, null included; getClientInfo then returns "", as do the other
     * string getters.
     */
    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public String getContentId() {
        return this.contentId != null ? contentId : "";
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getPublication() {
        return this.publication != null ? publication : "";
    }

    public boolean isDevMode() {
        return this.devMode;
    }

    public int getMinutesTracked() {
        return this.minutesTracked;
    }


    public String getCompany() {
        return this.company != null ? company : "";
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
