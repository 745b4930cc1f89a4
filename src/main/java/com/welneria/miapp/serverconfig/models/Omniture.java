/*
 * Holds the Omniture analytics settings: two flags, enabled and debug_logging, and the strings
 * rsid, appid, server, biz_unit and publication. Only rsid and bizUnit have setters; the rest are
 * set from data alone, and every string getter returns "" for null.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Omniture implements Serializable {
    /**
     * Primitive flags, so this and debugLogging are false until set.
     */
    private boolean enabled;
    private String rsid = "";
    private String appid = "";
    private String server = "";
    @SerializedName("debug_logging")
    private boolean debugLogging;
    @SerializedName("biz_unit")
    private String bizUnit = "";
    private String publication = "";

    public Omniture() {}

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getRsid() {
        return this.rsid != null ? rsid : "";
    }

    public String getAppid() {
        return this.appid == null ? "" : appid;
    }

    public void setRsid(String rsid) {
        this.rsid = rsid;
    }

    public String getServer() {
        return this.server != null ? server : "";
    }

    public boolean isDebugLogging() {
        return this.debugLogging;
    }

    public String getBizUnit() {
        return this.bizUnit != null ? bizUnit : "";
    }

    public String getPublication() {
        return this.publication != null ? publication : "";
    }

    public void setBizUnit(String bizUnit) {
        this.bizUnit = bizUnit;
    }

}
