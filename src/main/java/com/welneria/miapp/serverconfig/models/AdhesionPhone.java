package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

/**
 * POJO class for Adhesion Ad configurations on phones.
 */
public class AdhesionPhone implements Serializable {

    private Size size = new Size();

    /**
     * Returns a default Size when the JSON gives null for "size".
     */
    public Size getSize() {
        return size == null ? new Size() : size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

}
