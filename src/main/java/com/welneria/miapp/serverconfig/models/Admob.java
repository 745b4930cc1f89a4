/*
 * Groups the Admob phone and tablet settings, a Pl block and the test device strings (JSON key
 * test_devices); every getter masks null with a new default.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * POJO class for Admob Ad configurations.
 */
public class Admob implements Serializable {

    private AdmobPhone phone;
    private AdmobTablet tablet;
    private Pl pl;
    @SerializedName("test_devices")
    private String[] testDevices = new String[0];

    public AdmobPhone getPhone() {
        return phone == null ? new AdmobPhone() : phone;
    }

    public void setPhone(AdmobPhone phone) {
        this.phone = phone;
    }

    public AdmobTablet getTablet() {
        return tablet == null ? new AdmobTablet() : tablet;
    }

    public void setTablet(AdmobTablet tablet) {
        this.tablet = tablet;
    }

    public Pl getPl() {
        return pl == null ? new Pl() : pl;
    }

    public void setPl(Pl pl) {
        this.pl = pl;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into its slots changes this config;
     * a null field yields a new empty array instead.
     */
    public String[] getTestDevices() {
        return testDevices == null ? new String[0] : testDevices;
    }

    public void setTestDevices(String[] testDevices) {
        this.testDevices = testDevices;
    }
}
