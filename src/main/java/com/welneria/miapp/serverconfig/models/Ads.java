/*
 * Top of the ad settings: a master flag plus interstitial, adhesion and Admob blocks, each reached
 * through a getter that never returns null.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * POJO class for Ad configurations.
 */
public class Ads implements Serializable {

    /**
     * Bound to the JSON key enabled; a primitive, so a missing key leaves it false.
     */
    @SerializedName("enabled")
    private boolean adsEnabled;
    /**
     * Starts filled and has no setter, while adhesion and admob start null and can be replaced or
     * cleared through their setters.
     */
    private Interstitial interstitial = new Interstitial();
    private Adhesion adhesion;
    private Admob admob;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public Interstitial getInterstitial() {
        return interstitial != null ? interstitial : new Interstitial();
    }

    public Adhesion getAdhesion() {
        return adhesion == null ? new Adhesion() : adhesion;
    }

    public void setAdhesion(Adhesion adhesion) {
        this.adhesion = adhesion;
    }

    public Admob getAdmob() {
        return admob == null ? new Admob() : admob;
    }

    public void setAdmob(Admob admob) {
        this.admob = admob;
    }

}
