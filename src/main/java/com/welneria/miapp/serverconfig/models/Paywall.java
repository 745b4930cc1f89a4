/*
 * Groups two paywall providers, PressPlus (JSON key press_plus) and Syncronex; both getters return
 * a fresh default when the field was set to null.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Paywall implements Serializable {
    @SerializedName("press_plus")
    private PressPlus pressPlus = new PressPlus();
    private Syncronex syncronex = new Syncronex();

    public Paywall() {
    }

    public PressPlus getPressPlus() {
        return this.pressPlus != null ? pressPlus : new PressPlus();
    }

    /**
     * Stores the argument as is, null included; getPressPlus then hands out a new PressPlus on
     * each call, so changes to it are not kept.
     */
    public void setPressPlus(PressPlus mPressPlus) {
        this.pressPlus = mPressPlus;
    }

    public Syncronex getSyncronex() {
        return this.syncronex == null ? new Syncronex() : syncronex;
    }

    public void setSyncronex(Syncronex syncronex) {
        this.syncronex = syncronex;
    }
}
