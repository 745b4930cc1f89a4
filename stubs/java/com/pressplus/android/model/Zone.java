// Stand-in for the PressPlus SDK's zone (a metered area of the app), known by its id.
package com.pressplus.android.model;

public class Zone {
    private final String id;

    private Zone(String id) {
        this.id = id;
    }

    public static Zone WithID(String id) {
        return new Zone(id);
    }
}
