package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

/**
 * Ad size in dp. Defaults to the standard 320x50 banner when the JSON omits it.
 */
public class Size implements Serializable {

    private int width = 320;
    private int height = 50;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
