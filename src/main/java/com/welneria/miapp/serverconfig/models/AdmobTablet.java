/*
 * Holds the tablet ad unit id, read from the JSON key ad_unit_id.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * POJO class for Admob Ad configurations on tablets.
 */
public class AdmobTablet implements Serializable {

    /**
     * No initializer, so it is null until set; getAdUnitId still returns "" then.
     */
    @SerializedName("ad_unit_id")
    private String adUnitId;

    public String getAdUnitId() {
        return adUnitId == null ? "" : adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

}
