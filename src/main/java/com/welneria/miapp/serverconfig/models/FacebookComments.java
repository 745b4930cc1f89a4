/*
 * Holds one enabled flag with no setter, so it stays false unless filled from data.
 */
package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

public class FacebookComments implements Serializable {
    private boolean enabled;

    public FacebookComments(){}

    public boolean isEnabled() {
        return this.enabled;
    }
}
