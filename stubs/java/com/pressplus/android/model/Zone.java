// Stand-in for the PressPlus SDK's zone (a metered area of the app), known by its id.
package com.pressplus.android.model;

public class Zone {
    public static Zone WithID(String id) {
        return new Zone();
    }
}
