/*
 * Wraps the Facebook settings; the field starts null, and getFacebook builds a new Facebook on
 * each call while it stays null.
 */
package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

public class Social implements Serializable {

    private Facebook facebook;

    public Facebook getFacebook() {
        return (facebook == null) ? new Facebook() : facebook;
    }

    public void setFacebook(Facebook facebook) {
        this.facebook = facebook;
    }

}
