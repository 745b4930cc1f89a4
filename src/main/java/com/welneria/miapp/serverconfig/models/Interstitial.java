/*
 * Wraps the interstitial thresholds; there is no setter, and getThresholds falls back to a new
 * Thresholds if the field is null.
 */
package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

/**
 * POJO class for Interstitial Ad configurations.
 */
public class Interstitial implements Serializable {

    private Thresholds thresholds = new Thresholds();

    public Thresholds getThresholds() {
        return thresholds != null ? thresholds : new Thresholds();
    }

}
