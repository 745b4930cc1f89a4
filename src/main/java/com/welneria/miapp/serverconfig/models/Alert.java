/*
 * Describes one alert: header and body text, a link with its label, a type string, a timestamp, a
 * persistence flag, and two Version arrays read from app_versions and os_versions. Every reference
 * getter masks null, with "" for strings, an empty array for versions and the current UTC time for
 * the timestamp.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;
import com.welneria.miapp.utils.SystemHelpers;

import java.io.Serializable;

public class Alert implements Serializable {
    private String text = "";
    @SerializedName("header_text")
    private String headerText = "";
    private String timestamp = "";
    private boolean persistent;
    private String link = "";
    @SerializedName("link_text")
    private String linkText = "";
    @SerializedName("app_versions")
    private Version[] appVersions = new Version[0];
    @SerializedName("os_versions")
    private Version[] osVersions = new Version[0];
    private String type = "";

    public Alert() {

    }

    public String getText() {
        return this.text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHeaderText() {
        return this.headerText == null ? "" : headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /**
     * Only null is replaced: the value comes from SystemHelpers.getUtcTimeInSeconds() turned into
     * a string, so two calls on an alert with a null timestamp can return different values, while
     * an empty string "" is returned unchanged.
     */
    public String getTimestamp() {
        return this.timestamp == null ? String.valueOf(SystemHelpers.getUtcTimeInSeconds()) : timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Primitive, so it is false unless the data sets it; there is no setter.
     */
    public boolean isPersistent() {
        return this.persistent;
    }

    public String getLink() {
        return this.link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkText() {
        return this.linkText != null ? linkText : "";
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    /**
     * Returns the stored array, not a copy, so element writes change this alert; getOsVersions
     * behaves the same.
     */
    public Version[] getAppVersions() {
        return this.appVersions != null ? appVersions : new Version[0];
    }

    public void setAppVersions(Version[] appVersions) {
        this.appVersions = appVersions;
    }

    public Version[] getOsVersions() {
        return this.osVersions != null ? osVersions : new Version[0];
    }

    public void setOsVersions(Version[] osVersions) {
        this.osVersions = osVersions;
    }

    public String getType() {
        return this.type != null ? type : "";
    }

    public void setType(String type) {
        this.type = type;
    }

}
