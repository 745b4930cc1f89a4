/*
 * Splits the adhesion settings into a phone part and a tablet part, each readable without a null
 * check.
 */
package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

/**
 * POJO class for Adhesion Ad configurations.
 */
public class Adhesion implements Serializable {

    /**
     * Both start null, unlike most sibling classes; each getter then builds a new default on every
     * call, so changes made to that returned object are not kept here.
     */
    private AdhesionPhone phone;
    private AdhesionTablet tablet;

    public AdhesionPhone getPhone() {
        return phone == null ? new AdhesionPhone() : phone;
    }

    public void setPhone(AdhesionPhone phone) {
        this.phone = phone;
    }

    public AdhesionTablet getTablet() {
        return tablet == null ? new AdhesionTablet() : tablet;
    }

    public void setTablet(AdhesionTablet tablet) {
        this.tablet = tablet;
    }

}
