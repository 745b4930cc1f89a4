/*
 * Wraps the Omniture analytics settings; getOmniture returns a new Omniture when the field was set
 * to null, so callers need no null check.
 */
package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

public class Analytics implements Serializable {

    private Omniture omniture = new Omniture();

    public Omniture getOmniture() {
        return this.omniture != null ? omniture : new Omniture();
    }

    public void setOmniture(Omniture omniture) {
        this.omniture = omniture;
    }
}
