package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

/**
 * POJO class for Adhesion Ad configurations on tablets.
 */
public class AdhesionTablet implements Serializable {

    private Size size = new Size();

    /**
     * Same fallback as the phone variant: a null "size" yields a new default Size.
     */
    public Size getSize() {
        return size == null ? new Size() : size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

}
